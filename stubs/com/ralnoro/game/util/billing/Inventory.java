// Stand-in for the in-app billing helper: no billing service here. An in-memory store stands in
// for it, empty until a test's own call adds products or owned purchases.
package com.ralnoro.game.util.billing;

import java.util.List;

public class Inventory {
    private final List<Purchase> purchases;
    private final List<SkuDetails> skuDetails;

    Inventory(List<Purchase> purchases, List<SkuDetails> skuDetails) {
        this.purchases = purchases;
        this.skuDetails = skuDetails;
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }

    public List<SkuDetails> getAllSkuDetails() {
        return skuDetails;
    }
}
