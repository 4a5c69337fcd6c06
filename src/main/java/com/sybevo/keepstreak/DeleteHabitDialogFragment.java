/*
 * Asks the user to confirm deleting a habit; OK hands the stored habit id to DeleteHabitListener,
 * while Cancel only closes the dialog.
 */
package com.sybevo.keepstreak;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class DeleteHabitDialogFragment extends DialogFragment {

    /**
     * Stays -1 until setHabitId is called, which must happen before the dialog is shown.
     */
    long habitId = -1;

    public void setHabitId(long habitId) {
        this.habitId = habitId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.action_delete_confirmation);
        builder.setPositiveButton(R.string.button_ok, new DeleteHabitListener(this));
        builder.setNegativeButton(R.string.button_cancel, null);
        return builder.create();
    }

}
