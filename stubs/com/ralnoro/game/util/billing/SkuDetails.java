// Stand-in for the in-app billing helper: no billing service here. An in-memory store stands in
// for it, empty until a test's own call adds products or owned purchases.
package com.ralnoro.game.util.billing;

public class SkuDetails {
    private final String originalJson;

    SkuDetails(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
