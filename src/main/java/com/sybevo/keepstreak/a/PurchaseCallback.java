/*
 * Implemented by the host activity to hear that a verified purchase completed.
 */
package com.sybevo.keepstreak.a;

public interface PurchaseCallback {
    void onPurchaseComplete();
}
