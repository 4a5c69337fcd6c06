package com.sybevo.keepstreak.c;

/**
 * Stand-in (see BillingHelper): told on the main thread when the call has finished.
 */
public interface InventoryFinishedListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
