package com.sybevo.keepstreak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts only a quote dialog and finishes as soon as the dialog reports it was dismissed.
 */
public class QuoteDialogActivity extends Activity implements QuoteDismissListener {

    @Override
    public void onQuoteDismissed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Closes system windows such as the notification shade so the dialog is not hidden behind
        // them.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // A recreated activity gets its dialog back from the saved state.
        if (savedInstanceState == null) {
            new QuoteDialogFragment().show(getFragmentManager(), "QuoteDialogFragment");
        }
    }
}
