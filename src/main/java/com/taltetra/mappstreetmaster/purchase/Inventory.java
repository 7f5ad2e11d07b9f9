package com.taltetra.mappstreetmaster.purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by sku, as queried from the billing service.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchases = new HashMap<>();

    /** The owned purchase of this sku, or null. */
    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchases.put(p.getSku(), p);
    }
}
