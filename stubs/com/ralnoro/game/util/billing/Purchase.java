// Stand-in for the in-app billing helper: no billing service here. An in-memory store stands in
// for it, empty until a test's own call adds products or owned purchases.
// A purchase is read from its JSON: "productId" and "purchaseToken" are required.
package com.ralnoro.game.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String sku;
    private final String token;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        originalJson = jsonPurchaseInfo;
        sku = json.getString("productId");
        token = json.getString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase:" + originalJson;
    }
}
