/*
 * Receives the outcome of billing setup started in PurchaseFragment.onCreate. If setup succeeded
 * and the helper still exists, it starts the inventory query that fills in the premium flag.
 */
package com.sybevo.keepstreak.a;

import android.util.Log;

import com.sybevo.keepstreak.c.BillingException;
import com.sybevo.keepstreak.c.BillingResult;
import com.sybevo.keepstreak.c.SetupFinishedListener;

class SetupListener implements SetupFinishedListener {
    final PurchaseFragment fragment;

    SetupListener(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d(PurchaseFragment.TAG, "Setup finished.");
        if(!result.isSuccess()) {
            Log.w(PurchaseFragment.TAG, "Problem setting up in-app billing: " + result);
        } else if(this.fragment.helper != null) {
            Log.d(PurchaseFragment.TAG, "Setup successful. Querying inventory.");

            try {
                this.fragment.helper.queryInventoryAsync(this.fragment.inventoryListener);
            } catch(BillingException e) {
                Log.w(PurchaseFragment.TAG, "Error querying inventory. Another async operation in progress.");
            }
        }

    }
}
