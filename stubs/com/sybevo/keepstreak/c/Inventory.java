package com.sybevo.keepstreak.c;

import java.util.Map;

/**
 * Stand-in (see BillingHelper): the purchases the store knows of, by sku.
 */
public class Inventory {

    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    /** Null when the sku was not bought. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
