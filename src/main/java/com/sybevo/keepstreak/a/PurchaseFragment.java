/*
 * Wraps in-app billing for the premium upgrade in a Fragment whose lifecycle drives the billing
 * helper. onCreate builds the helper and starts setup; SetupListener then queries the inventory,
 * and InventoryListener and PurchaseListener write the shared premium flag and call the host
 * activity through the interfaces captured in onAttach. Activity results must reach the helper
 * through onActivityResult for a purchase to finish. onDestroy disposes and nulls the helper, and
 * the listeners check for null before acting.
 */
package com.sybevo.keepstreak.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sybevo.keepstreak.c.BillingException;
import com.sybevo.keepstreak.c.BillingHelper;
import com.sybevo.keepstreak.c.InventoryFinishedListener;
import com.sybevo.keepstreak.c.Purchase;
import com.sybevo.keepstreak.c.PurchaseFinishedListener;

public class PurchaseFragment extends Fragment {
    static final String TAG = PurchaseFragment.class.getSimpleName();
    BillingHelper helper;
    InventoryCallback inventoryCallback;
    InventoryFinishedListener inventoryListener = new InventoryListener(this);
    /**
     * False until the inventory or purchase listener confirms a premium purchase.
     */
    boolean premium;
    PurchaseCallback purchaseCallback;
    PurchaseFinishedListener purchaseListener = new PurchaseListener(this);

    // A purchase counts only if it carries the expected developer payload
    final boolean isPremiumPurchase(Purchase purchase) {
        return "Keep Streak Premium Features".equals(purchase.getDeveloperPayload());
    }

    public void launchPurchase() {
        Log.d(TAG, "Launching the purchase flow.");

        try {
            // Request code 10001 brings the result back through onActivityResult, and the last
            // argument is the payload that isPremiumPurchase checks afterwards.
            this.helper.launchPurchaseFlow(this.getActivity(), "premium", 10001, this.purchaseListener, "Keep Streak Premium Features");
        } catch(BillingException e) {
            // The request is only logged, not retried, so the caller must launch again later.
            Log.w(TAG, "Error launching purchase flow. Another async operation in progress.");
        }
    }

    public boolean isBillingAvailable() {
        return premium;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // handleActivityResult returns false for results it does not own; those are ignored here.
        if(this.helper != null && this.helper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both callbacks are optional; an activity implementing neither still gets billing, just
        // no notifications.
        if(activity instanceof InventoryCallback) {
            this.inventoryCallback = (InventoryCallback)activity;
        }

        if(activity instanceof PurchaseCallback) {
            this.purchaseCallback = (PurchaseCallback)activity;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.helper = new BillingHelper(this.getActivity(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        this.helper.enableDebugLogging(true);
        this.helper.startSetup(new SetupListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Destroying helper.");
        if(this.helper != null) {
            this.helper.dispose();
            // Nulling the helper makes late listener callbacks ignore their results.
            this.helper = null;
        }

    }

    @Override
    public void onDetach() {
        // Dropped so late billing results never reach a detached activity.
        this.inventoryCallback = null;
        this.purchaseCallback = null;
        super.onDetach();
    }

    public void queryInventory() {
        Log.d(TAG, "Querying the inventory.");

        try {
            this.helper.queryInventoryAsync(this.inventoryListener);
        } catch(BillingException e) {
            Log.w(TAG, "Error querying inventory. Another async operation in progress.");
        }

    }
}
