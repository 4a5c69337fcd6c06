/*
 * Handles the obstacle dialog's Delete button by passing the dialog's obstacle to its target
 * fragment, which must implement ObstacleActionListener or the cast fails.
 */
package com.sybevo.keepstreak;

import android.content.DialogInterface;

import com.sybevo.keepstreak.view.ObstacleActionListener;

class ObstacleDeleteListener implements DialogInterface.OnClickListener {

    final ObstacleEditDialogFragment dialog;

    ObstacleDeleteListener(ObstacleEditDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ObstacleActionListener) this.dialog.getTargetFragment())
                .onObstacleDelete(this.dialog.obstacle);
    }
}
