/*
 * Shows one randomly picked quote in a light dialog with a single button, and tells the hosting
 * activity when the dialog goes away. The activity opts in by implementing QuoteDismissListener;
 * otherwise the dismissal passes silently.
 */
package com.sybevo.keepstreak;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

public class QuoteDialogFragment extends DialogFragment {

    private QuoteDismissListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves listener null, which onDismiss checks for.
        if (activity instanceof QuoteDismissListener) {
            this.listener = (QuoteDismissListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // choose a random quote
        String[] quotes = getResources().getStringArray(R.array.quotes);
        // The array must not be empty, since nextInt(0) throws; with 12 quotes, the index runs
        // from 0 to 11.
        String quote = quotes[new Random().nextInt(quotes.length)];
        // build custom view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_quote_dialog, null, false);
        ((TextView) view.findViewById(R.id.quote_text)).setText(quote);
        // build dialog
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.app_name)
                .setView(view)
                .create();
        // add button
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.quote_dialog_button), new QuoteDialogButtonListener(this, dialog));
        // The button is set on the already built dialog so that its listener can hold that same
        // dialog.
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs both when the button dismisses the dialog and when the dialog is cancelled.
        super.onDismiss(dialog);
        // call listener
        if (listener != null) {
            listener.onQuoteDismissed();
        }
    }
}
