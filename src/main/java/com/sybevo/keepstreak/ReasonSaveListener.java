/*
 * Holds the dialog fragment and its EditText, reads the text only when the positive button is
 * pressed, and passes it to the dialog's target fragment.
 */
package com.sybevo.keepstreak;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sybevo.keepstreak.view.ReasonListener;

/**
 * Passes the dialog's text to the target fragment, which must implement ReasonListener.
 */
class ReasonSaveListener implements DialogInterface.OnClickListener {

    final ReasonDialogFragment dialog;
    final EditText text;

    ReasonSaveListener(ReasonDialogFragment dialog, EditText text) {
        this.dialog = dialog;
        this.text = text;
    }

    /**
     * The DialogInterface parameter hides the field of the same name, hence this.dialog. A target
     * without ReasonListener throws ClassCastException here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ReasonListener) this.dialog.getTargetFragment())
                .onReasonSave(text.getText().toString());
    }
}
