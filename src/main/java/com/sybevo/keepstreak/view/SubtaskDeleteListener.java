package com.sybevo.keepstreak.view;

import android.view.View;

/**
 * Delete button triggers its parent's listener for deleting the subtask.
 */

class SubtaskDeleteListener implements View.OnClickListener {

    final SubtaskView subtaskView;

    SubtaskDeleteListener(SubtaskView subtaskView) {
        this.subtaskView = subtaskView;
    }


    @Override
    public void onClick(View view) {
        // There is no null check, so a listener must be set before delete is clicked.
        subtaskView.listener.onSubtaskDelete(subtaskView.subtask);
    }
}
