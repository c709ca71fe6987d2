/*
 * Wraps an in-app billing helper behind a callback API that reports outcomes as a JSON object with
 * a "result" code and, in most cases, a "message" or "sku". init must run first: it disposes any
 * earlier helper, builds a new one and starts setup asynchronously. Only when setup succeeds does
 * iabSuccessful become true, and the query, purchase and consume calls check it before reaching
 * the helper, replying -1 otherwise. Their asynchronous listeners feed two shared handlers that
 * check again whether the helper was disposed meanwhile, pass failures through with the helper's
 * response code and message, and reply result 0 on success. Activity results are forwarded to the
 * helper through onActivityResult, and onDestroy releases it.
 */
package com.ralnoro.game.util.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InternalPayment {

    private final static String TAG = InternalPayment.class.getSimpleName();

    /**
     * Current helper; null before init, after disposal, or after setup threw; the asynchronous
     * handlers read it to detect a disposal that happened while a request was pending.
     */
    private IabHelper iabHelper;
    /**
     * True only after the current helper's setup reported success; reset whenever the helper is
     * disposed or init restarts, so calls made before setup finishes get the -1 reply.
     */
    private boolean iabSuccessful = false;
    /**
     * Read when init creates the helper and on each log call, so changing it after init affects
     * this class's own logging at once but the helper's logging only from the next init.
     */
    private boolean debug = false;

    public void setDebugEnable(boolean enable) {
        this.debug = enable;
    }

    public void init(Activity activity, String base64EncodedPublicKey,
                     final Callback<JSONObject> callback) {
        // Disposing first lets init be called again without keeping the earlier helper;
        // iabSuccessful is cleared again below because disposeIabHelper only resets it when a
        // helper existed.
        disposeIabHelper();
        iabSuccessful = false;
        iabHelper = new IabHelper(activity, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(debug, TAG);
        try {
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (debug)
                        Log.d(TAG, "init IabHelper startSetup onIabSetupFinished");
                    if (result.isFailure()) {
                        // Oh noes, there was a problem.
                        callback.callback(new Json()
                                            .put("result", result.getResponse())
                                            .put("message", result.getMessage())
                                            .getJsonObject()
                                        );
                        return;
                    }
                    // Hooray, IAB setup successful.
                    // Have we been disposed of in the meantime?
                    if (iabHelper == null) {
                        exceptionCallback(callback, "IabHelper is dispose(NULL)");
                        return;
                    }
                    if (debug)
                        Log.d(TAG, "Setup successful");
                    // Set before the callback runs, so the caller may start queries or purchases
                    // from inside that callback and pass the readiness check.
                    iabSuccessful = true;
                    callback.callback(new Json().put("result", 0).put("message", "Setup successful.")
                            .getJsonObject());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the field makes later calls fail the null check rather than reach a helper
            // whose setup threw.
            iabHelper = null;
            exceptionCallback(callback, "IabHelper is Exception()");
        }
    }

    /**
     * The debug check only guards the log line; disposal runs either way and does nothing when no
     * helper exists.
     */
    public void onDestroy(Activity activity) {
        if (iabHelper != null)
            if (debug)
                Log.d(TAG, "Destroying iabHelper.");
        disposeIabHelper();
    }

    /**
     * Forwards an activity result to the billing helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (debug)
            Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (iabHelper != null) {
            // handleActivityResult returns false when the helper does not take the result; such
            // results are only logged here and are not passed on anywhere else.
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing
                if (debug)
                    Log.d(TAG, "not handled, so handle it ourselves");
            }
            if (debug)
                Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Same as the overload below without its extra arguments; the shared handler gets the tag
     * suffix "-buy" here and "-query" there, which only changes the log tag.
     */
    public void queryInventoryAsync(final Callback<JSONObject> callback) {
        if (iabHelper == null || !iabSuccessful) {
            exceptionCallback(callback, "IabHelper is NULL");
            return;
        }
        try {
            iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {

                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    handleQueryInventoryFinished(TAG + "-buy", result, inv, callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            exceptionCallback(callback, "queryInventoryAsync Exception");
        }
    }

    /**
     * querySkuDetails and moreSkus go to the helper unchanged; the reply has the same shape as the
     * overload above.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final Callback<JSONObject> callback) {
        if (iabHelper == null || !iabSuccessful) {
            exceptionCallback(callback, "IabHelper is NULL");
            return;
        }
        try {
            iabHelper.queryInventoryAsync(querySkuDetails, moreSkus,
                    new IabHelper.QueryInventoryFinishedListener() {

                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            handleQueryInventoryFinished(TAG + "-query", result, inventory, callback);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            exceptionCallback(callback, "queryInventoryAsync Exception");
        }
    }

    /**
     * The TAG parameter shadows the class constant, so log lines carry the caller's suffix. On
     * success the reply is {result:0, message, purchases:[...], skuDetails:[...]}, each element
     * being the store's original JSON parsed again by Json.
     */
    private void handleQueryInventoryFinished(String TAG, IabResult result,
            Inventory inventory, Callback<JSONObject> callback) {
        // Substituting a no-op lets the handler run to the end when the caller passed null, since
        // every path below ends by calling the callback.
        if (callback == null) callback = new Callback<JSONObject>() {// avoid NullPointerException
            @Override public void callback(JSONObject param) {}
        };
        if (debug)
            Log.d(TAG, "Query inventory finished.");
        // Have we been disposed of in the meantime? If so, quit.
        if (iabHelper == null) {
            exceptionCallback(callback, "IabHelper is dispose(NULL)");
            return;
        }

        // Is it a failure?
        if (result.isFailure()) {
            callback.callback(new Json().put("result", result.getResponse())
                            .put("message", result.getMessage())
                        .getJsonObject()
                    );
            return;
        }

        if (debug)
            Log.d(TAG, "Query inventory was successful.");
        Json data = new Json();
        data.put("result", 0);
        data.put("message", result.getMessage());
        JSONArray purchases = new JSONArray();
        // A string that fails to parse becomes an empty object rather than being dropped. Example:
        // one purchase and no SKU details give a purchases array of length 1 and an empty
        // skuDetails array; both keys are present on every success.
        for (Purchase info : inventory.getAllPurchases())
            purchases.put(new Json(info.getOriginalJson()).getJsonObject());
        JSONArray skuDetails = new JSONArray();
        for (SkuDetails info : inventory.getAllSkuDetails())
            skuDetails.put(new Json(info.getOriginalJson()).getJsonObject());
        data.put("purchases", purchases);
        data.put("skuDetails", skuDetails);
        callback.callback(data.getJsonObject());
    }

    /**
     * requestCode goes to the helper; the activity result carrying it has to be forwarded through
     * onActivityResult for the helper to see it.
     */
    public void launchPurchaseFlow(Activity activity, String productId, int requestCode,
                                   final Callback<JSONObject> callback) {
        if (iabHelper == null || !iabSuccessful) {
            exceptionCallback(callback, "IabHelper is NULL");
            return;
        }
        try {
            iabHelper.launchPurchaseFlow(activity, productId, requestCode,
                    new IabHelper.OnIabPurchaseFinishedListener() {

                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            // An empty flagString makes purchase logs read " finished." while
                            // consumption logs read "Consumption finished.".
                            handleBuyOrConsumeAsyncResult(TAG, "", purchase, result, callback);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            exceptionCallback(callback, "launchPurchaseFlow Exception");
        }
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String productId,
                                               int requestCode, final Callback<JSONObject> callback) {
        if (iabHelper == null || !iabSuccessful) {
            exceptionCallback(callback, "IabHelper is NULL");
            return;
        }
        try {
            iabHelper.launchSubscriptionPurchaseFlow(activity, productId, requestCode,
                    new IabHelper.OnIabPurchaseFinishedListener() {

                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase purchaseInfo) {
                            // the subscription result is not reported to the callback
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            exceptionCallback(callback, "launchSubscriptionPurchaseFlow Exception");
        }
    }

    /**
     * On success the reply carries the consumed purchase's SKU, built by the same handler as the
     * purchase flow.
     */
    public void consumeAsync(Purchase purchase, final Callback<JSONObject> callback) {
        if (iabHelper == null || !iabSuccessful) {
            exceptionCallback(callback, "IabHelper is NULL");
            return;
        }
        try {
            iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {

                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    handleBuyOrConsumeAsyncResult(TAG, "Consumption", purchase, result, callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            exceptionCallback(callback, "consumeAsync Exception");
        }
    }

    /**
     * Example success reply: {"result":0,"sku":"gem_pack"}. Failures carry the helper's response
     * code and message, and a helper disposed meanwhile gives -1.
     */
    private void handleBuyOrConsumeAsyncResult(String TAG, String flagString,
            Purchase purchase, IabResult result, Callback<JSONObject> callback) {
        if (debug)
            Log.d(TAG, flagString + " finished. Purchase: " + purchase + ", result: " + result);
        // Have we been disposed of in the meantime? If so, quit.
        if (iabHelper == null) {
            exceptionCallback(callback, "IabHelper is dispose(NULL)");
            return;
        }
        // Is it a failure?
        if (result.isFailure()) {
            callback.callback(new Json().put("result", result.getResponse())
                            .put("message", result.getMessage())
                        .getJsonObject()
                    );
            return;
        }
        if (debug)
            Log.d(TAG, flagString + " successful. " + purchase.getSku());
        callback.callback(new Json().put("result", 0).put("sku", purchase.getSku()).getJsonObject());
    }

    /**
     * The null guard makes repeated calls harmless, for example onDestroy after a failed init;
     * clearing both fields sends later calls down the -1 path.
     */
    private void disposeIabHelper() {
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
            iabSuccessful = false;
        }
    }

    /**
     * -1 marks errors raised by this class itself, as opposed to codes from the helper; the
     * callback is called directly, so it must not be null here.
     */
    private void exceptionCallback(Callback<JSONObject> callback, String message) {
        callback.callback(new Json()
                            .put("result", -1)
                            .put("message", message)
                        .getJsonObject()
                    );
    }

    public interface Callback<T> {
        public void callback(T result);
    }

}
