/*
 * Turns the obstacle dialog's Save press into either an update of the shown obstacle or a new
 * obstacle, reported through the dialog's target fragment.
 */
package com.sybevo.keepstreak;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sybevo.keepstreak.view.ObstacleActionListener;

class ObstacleSaveListener implements DialogInterface.OnClickListener {

    final ObstacleEditDialogFragment dialog;
    final EditText obstacleText;
    final EditText solutionText;

    ObstacleSaveListener(ObstacleEditDialogFragment dialog, EditText obstacleText, EditText solutionText) {
        this.dialog = dialog;
        this.obstacleText = obstacleText;
        this.solutionText = solutionText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The texts are read at click time and may be empty, since nothing here checks them.
        String obstacleValue = obstacleText.getText().toString();
        String solutionValue = solutionText.getText().toString();
        // A set obstacle means the dialog was opened for editing, so the existing record is passed
        // on together with the new values.
        if (this.dialog.obstacle != null) {
            // update existing obstacle
            ((ObstacleActionListener) this.dialog.getTargetFragment())
                    .onObstacleSave(this.dialog.obstacle, obstacleValue, solutionValue);
        } else {
            // add new one
            ((ObstacleActionListener) this.dialog.getTargetFragment())
                    .onObstacleAdd(obstacleValue, solutionValue);
        }
    }
}
