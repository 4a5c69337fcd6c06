/*
 * When the view is tapped, starts the purchase flow of the activity's billing fragment.
 */
package com.sybevo.keepstreak;

import android.view.View;

class BuyPremiumClickListener implements View.OnClickListener {

    final BuyPremiumActivity activity;

    BuyPremiumClickListener(BuyPremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // billingFragment must already be set on the activity when the click arrives.
        activity.billingFragment.launchPurchase();
    }
}
