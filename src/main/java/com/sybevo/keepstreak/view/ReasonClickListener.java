package com.sybevo.keepstreak.view;

import android.view.View;

/**
 * Click listener for the text. When clicked, it should trigger its parent's listener for acting
 * on a reason text.
 */

class ReasonClickListener implements View.OnClickListener {

    final ReasonView reasonView;

    ReasonClickListener(ReasonView reasonView) {
        this.reasonView = reasonView;
    }


    @Override
    public void onClick(View view) {
        // Clicks are dropped while no listener is set. The reason is identified by the text
        // currently shown.
        if (reasonView.listener != null) {
            reasonView.listener.onReasonSelected(
                    reasonView.reasonText.getText().toString());
        }
    }
}
