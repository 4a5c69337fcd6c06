/*
 * Handles the end of the purchase flow started by PurchaseFragment.launchPurchase. It sets the
 * premium flag and notifies the host activity only when the purchase succeeded and carries the
 * expected payload.
 */
package com.sybevo.keepstreak.a;

import android.util.Log;

import com.sybevo.keepstreak.c.BillingResult;
import com.sybevo.keepstreak.c.Purchase;
import com.sybevo.keepstreak.c.PurchaseFinishedListener;

class PurchaseListener implements PurchaseFinishedListener {
    final PurchaseFragment fragment;

    PurchaseListener(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d(PurchaseFragment.TAG, "Purchase finished: " + result + ", purchase: " + purchase);
        // Skips everything once the fragment has disposed its helper.
        if(this.fragment.helper != null) {
            if(result.isFailure()) {
                Log.w(PurchaseFragment.TAG, "Error purchasing: " + result);
            } else if(!this.fragment.isPremiumPurchase(purchase)) {
                Log.w(PurchaseFragment.TAG, "Error purchasing. Authenticity verification failed.");
            } else {
                Log.d(PurchaseFragment.TAG, "Purchase successful.");
                // Any verified purchase reaches the callback, but only the premium SKU sets the
                // flag.
                if(purchase.getSku().equals("premium")) {
                    Log.d(PurchaseFragment.TAG, "Purchase is premium upgrade.");
                    this.fragment.premium = true;
                }

                if(this.fragment.purchaseCallback != null) {
                    this.fragment.purchaseCallback.onPurchaseComplete();
                }

            }
        }
    }
}
