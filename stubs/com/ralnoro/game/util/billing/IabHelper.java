// Stand-in for the in-app billing helper: no billing service here. An in-memory store stands in
// for it, empty until a test's own call adds products or owned purchases.
// Setup succeeds; a query reports the owned purchases and the asked skus' details that the store
// holds; a purchase flow starts the purchase screen for result and answers unpaid unless the
// result intent carries a purchase that a test's own call made, which then is owned; a consume
// removes an owned purchase. Results come on the main looper, and none after dispose.
package com.ralnoro.game.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final String ACTION_PURCHASE = "com.ralnoro.game.util.billing.PURCHASE";
    /** The purchase screen's result extra: the JSON of the purchase that was paid. */
    public static final String EXTRA_PURCHASE_DATA = "purchaseData";

    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> ownedPurchases = new LinkedHashMap<>();
    private static final Map<String, Purchase> paidPurchases = new HashMap<>();
    private static int purchaseCount = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed = false;
    private int purchaseRequestCode;
    private String purchaseSku;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** A test's own call: the store offers this product. */
    public static synchronized void addProduct(String sku, String price) {
        products.put(sku, new SkuDetails(new JSONObject(Map.of("productId", sku, "type", "inapp",
                "price", price)).toString()));
    }

    /** A test's own call: the player already owns a purchase of this product. */
    public static synchronized Purchase addOwnedPurchase(String sku) {
        Purchase purchase = newPurchase(sku);
        ownedPurchases.put(sku, purchase);
        return purchase;
    }

    /** A test's own call: the purchase screen's result when the player pays for this product. */
    public static synchronized Intent newPaidResult(String sku) {
        Purchase purchase = newPurchase(sku);
        paidPurchases.put(purchase.getToken(), purchase);
        return new Intent().putExtra(EXTRA_PURCHASE_DATA, purchase.getOriginalJson());
    }

    /** A test's own call: empties the store. */
    public static synchronized void clearStore() {
        products.clear();
        ownedPurchases.clear();
        paidPurchases.clear();
    }

    private static Purchase newPurchase(String sku) {
        purchaseCount++;
        try {
            return new Purchase(new JSONObject(Map.of("orderId", "order." + purchaseCount,
                    "productId", sku, "purchaseToken", "token." + purchaseCount)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void enableDebugLogging(boolean enable, String tag) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        deliver(() -> listener.onIabSetupFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void dispose() {
        disposed = true;
        purchaseListener = null;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    QueryInventoryFinishedListener listener) {
        Inventory inventory;
        synchronized (IabHelper.class) {
            List<SkuDetails> details = new ArrayList<>();
            if (querySkuDetails && moreSkus != null) {
                for (String sku : moreSkus) {
                    if (products.containsKey(sku)) {
                        details.add(products.get(sku));
                    }
                }
            }
            inventory = new Inventory(new ArrayList<>(ownedPurchases.values()), details);
        }
        deliver(() -> listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        purchaseRequestCode = requestCode;
        purchaseSku = sku;
        purchaseListener = listener;
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener) {
        launchPurchaseFlow(activity, sku, requestCode, listener);
    }

    /**
     * Takes only the request code of the purchase flow that is waiting.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        Purchase purchase = null;
        String token = tokenOf(data == null ? null : data.getStringExtra(EXTRA_PURCHASE_DATA));
        synchronized (IabHelper.class) {
            if (resultCode == Activity.RESULT_OK && paidPurchases.containsKey(token)
                    && paidPurchases.get(token).getSku().equals(purchaseSku)) {
                purchase = paidPurchases.remove(token);
                ownedPurchases.put(purchaseSku, purchase);
            }
        }
        if (purchase == null) {
            listener.onIabPurchaseFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase was not paid."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
        return true;
    }

    private static String tokenOf(String purchaseData) {
        try {
            return new Purchase(purchaseData).getToken();
        } catch (Exception e) {
            return null;
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean consumed;
        synchronized (IabHelper.class) {
            Purchase owned = ownedPurchases.get(purchase.getSku());
            consumed = owned != null && owned.getToken().equals(purchase.getToken());
            if (consumed) {
                ownedPurchases.remove(purchase.getSku());
            }
        }
        IabResult result = consumed
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
        deliver(() -> listener.onConsumeFinished(purchase, result));
    }

    private void deliver(Runnable runnable) {
        handler.post(() -> {
            if (!disposed) {
                runnable.run();
            }
        });
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
