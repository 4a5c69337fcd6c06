/*
 * Handles the result of an inventory query for PurchaseFragment: on success it sets the fragment's
 * premium flag from the owned premium item, then notifies the attached InventoryCallback.
 */
package com.sybevo.keepstreak.a;

import android.util.Log;

import com.sybevo.keepstreak.c.BillingResult;
import com.sybevo.keepstreak.c.Inventory;
import com.sybevo.keepstreak.c.InventoryFinishedListener;
import com.sybevo.keepstreak.c.Purchase;

class InventoryListener implements InventoryFinishedListener {
    final PurchaseFragment fragment;

    InventoryListener(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Log.d(PurchaseFragment.TAG, "Query inventory finished.");
        // A null helper means the fragment was destroyed while the query ran, so the result is
        // dropped.
        if(this.fragment.helper != null) {
            if(result.isFailure()) {
                Log.w(PurchaseFragment.TAG, "Failed to query inventory: " + result);
            } else {
                Log.d(PurchaseFragment.TAG, "Query inventory was successful.");
                Purchase purchase = inventory.getPurchase("premium");
                // Owning the item is not enough; the purchase must also carry the expected
                // developer payload.
                this.fragment.premium = purchase != null && this.fragment.isPremiumPurchase(purchase);
                Log.d(PurchaseFragment.TAG, "User is " + (this.fragment.premium?"PREMIUM":"NOT PREMIUM"));
                // Null when the activity does not implement InventoryCallback or the fragment is
                // detached.
                if(this.fragment.inventoryCallback != null) {
                    this.fragment.inventoryCallback.onInventoryReady();
                }

            }
        }
    }
}
