/*
 * Builds the dialog for adding or editing an obstacle and its solution. With no obstacle set, it
 * starts blank and offers Save and Cancel; with one set, it is prefilled and also offers Delete.
 * Save and Delete report to the target fragment, which must implement ObstacleActionListener.
 */
package com.sybevo.keepstreak;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sybevo.keepstreak.data.Obstacle;

public class ObstacleEditDialogFragment extends DialogFragment {

    /**
     * Null means a new obstacle; set it through setObstacle before the dialog is created.
     */
    Obstacle obstacle;

    public void setObstacle(Obstacle obstacle) {
        this.obstacle = obstacle;
    }

    /**
     * The custom view is inflated with a null root, since the alert dialog offers no parent to
     * inflate into; the annotation silences the lint warning about that.
     */
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.obstacle_list_header);
        // inflate the custom view
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_obstacle, null);
        // find the text controls
        EditText obstacleText = (EditText) view.findViewById(R.id.obstacle);
        EditText solutionText = (EditText) view.findViewById(R.id.solution);
        // set obstacle data if exists
        if (obstacle != null) {
            obstacleText.setText(obstacle.obstacle);
            solutionText.setText(obstacle.solution);
        }
        // listen to buttons
        builder.setPositiveButton(R.string.button_save, new ObstacleSaveListener(this, obstacleText, solutionText));
        builder.setNegativeButton(R.string.button_cancel, null);
        // add delete button for an existing obstacle
        if (obstacle != null) {
            // The neutral slot keeps Delete apart from Save and Cancel.
            builder.setNeutralButton(R.string.button_delete, new ObstacleDeleteListener(this));
        }
        // finalize dialog
        builder.setView(view);
        return builder.create();
    }
}
