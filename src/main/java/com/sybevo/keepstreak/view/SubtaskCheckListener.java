package com.sybevo.keepstreak.view;

import android.view.View;

/**
 * {@link android.widget.CheckBox} listener for the subtask. When clicked, it should trigger its
 * parent's listener for indicate the subtask is checked today.
 */

class SubtaskCheckListener implements View.OnClickListener {

    final SubtaskView subtaskView;

    SubtaskCheckListener(SubtaskView subtaskView) {
        this.subtaskView = subtaskView;
    }


    @Override
    public void onClick(View view) {
        // The box has already toggled when onClick runs, so isChecked is the new state. Unchecking
        // reports nothing.
        if (subtaskView.checkBox.isChecked()) {
            subtaskView.listener.onSubtaskChecked(subtaskView.habit,
                    subtaskView.subtask);
        }
    }
}
