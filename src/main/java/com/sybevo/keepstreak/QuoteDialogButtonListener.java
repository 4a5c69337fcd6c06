/*
 * Closes the quote dialog when its single button is pressed.
 */
package com.sybevo.keepstreak;

import android.app.AlertDialog;
import android.content.DialogInterface;

class QuoteDialogButtonListener implements DialogInterface.OnClickListener {

    final QuoteDialogFragment dialogFragment;
    final AlertDialog dialog;

    QuoteDialogButtonListener(QuoteDialogFragment dialogFragment, AlertDialog dialog) {
        this.dialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        // Dismissing the dialog also runs the fragment's onDismiss, which notifies a listening
        // activity.
        dialog.dismiss();
    }
}
