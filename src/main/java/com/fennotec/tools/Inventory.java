package com.fennotec.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a block of information about in-app items: the purchases the user owns, keyed by
 * sku. It is filled by IabHelper's inventory query.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    /**
     * Returns purchase information for a given product, or null if there is no purchase.
     */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
