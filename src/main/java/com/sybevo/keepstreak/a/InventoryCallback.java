/*
 * Implemented by the host activity to hear that the premium flag is set.
 */
package com.sybevo.keepstreak.a;

public interface InventoryCallback {
    void onInventoryReady();
}
