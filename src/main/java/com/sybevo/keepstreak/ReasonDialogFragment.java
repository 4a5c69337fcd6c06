/*
 * setReason must be called before the dialog is built, because onCreateDialog seeds the EditText
 * from the reason field. The caller also sets a target fragment, which ReasonSaveListener hands
 * the edited text to.
 */
package com.sybevo.keepstreak;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Dialog that edits a habit's reason; Save hands the text to the target fragment.
 */
public class ReasonDialogFragment extends DialogFragment {

    private String reason;

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText text = new EditText(getActivity());
        text.setText(reason);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(text);
        // The listener keeps the EditText and reads it only when Save is pressed, so it gets the
        // edited text rather than the starting reason.
        builder.setPositiveButton(R.string.button_save, new ReasonSaveListener(this, text));
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(R.string.button_cancel, null);
        return builder.create();
    }
}
