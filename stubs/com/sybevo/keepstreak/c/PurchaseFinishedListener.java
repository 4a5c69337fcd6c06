package com.sybevo.keepstreak.c;

/**
 * Stand-in (see BillingHelper): told on the main thread when the call has finished.
 */
public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
