/*
 * Every callback is posted to the main looper instead of being run inside the call, so a test sees
 * a result only after the looper runs. The inventory is copied from ownedPurchases when the query
 * is made, not when the callback runs.
 */
package com.sybevo.keepstreak.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid:
 * setup succeeds, the inventory holds only what ownedPurchases holds (nothing, unless a test's own
 * call puts a purchase there), and every purchase flow ends in a failure. Callbacks arrive on the
 * main thread, as the real service's do.
 */
public class BillingHelper {

    /** Purchases the store knows of, by sku. Only tests put anything here. */
    public static final Map<String, Purchase> ownedPurchases = new HashMap<String, Purchase>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean disposed;

    public BillingHelper(Context context, String publicKey) {
    }

    /** Nothing here logs. */
    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final SetupFinishedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
                }
            }
        });
    }

    public void queryInventoryAsync(final InventoryFinishedListener listener) throws BillingException {
        final Inventory inventory = new Inventory(new HashMap<String, Purchase>(ownedPurchases));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    listener.onQueryInventoryFinished(
                            new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            final PurchaseFinishedListener listener, String developerPayload) throws BillingException {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    listener.onPurchaseFinished(new BillingResult(BillingResult.UNAVAILABLE,
                            "Billing is not available here."), null);
                }
            }
        });
    }

    /** No flow here starts an activity, so no result is ever this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** After this, pending callbacks are dropped. */
    public void dispose() {
        disposed = true;
    }
}
