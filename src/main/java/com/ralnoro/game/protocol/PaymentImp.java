/*
 * Routes "iap" billing commands from the game to InternalPayment, selected by an integer cmdType
 * from 0 to 4: init, query, buy, recovery and consume. Each command is started on the UI thread
 * and answered at once with SUCCESS_JSON or FAILED_JSON. The real outcome arrives later through
 * sendCallbackToGame, which tags it with the command number and forwards it to the callback
 * address stored by init. The constructor forwards the player activity's destroy and
 * activity-result events to InternalPayment.
 */
package com.ralnoro.game.protocol;

import android.app.Activity;

import com.ralnoro.bridging.AbstractProtocol;
import com.ralnoro.game.ApplicationInfo;
import com.ralnoro.game.arfun.UnityPlayerActivity;
import com.ralnoro.game.util.billing.InternalPayment;
import com.ralnoro.game.util.billing.Purchase;
import com.ralnoro.util.Lifecycle;
import com.ralnoro.util.Proxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentImp extends AbstractProtocol {
    private static final String TAG = PaymentImp.class.getSimpleName();
    private static final int CMD_INIT = 0;
    private static final int CMD_QUERY = 1;
    private static final int CMD_BUY = 2;
    private static final int CMD_RECOVERY = 3;
    private static final int CMD_CONSUME = 4;

    /**
     * Stays null until an init command stores it, so results of commands sent before init go out
     * with no address.
     */
    private String adCallbackAddress;
    private InternalPayment internalPayment;

    private static final String COMMAND_TYPE = "cmdType";
    private static final String SKUS = "skus";
    private static final String SKU = "sku";
    private static final String PURCHASE = "purchase";
    private static final String AD_ADD_CALLBACK = "adCallback";
    private static final String APP_PUBLIC_KEY = "appPublicKey";

    @Override
    public String getProtocolName() {
        return "iap";
    }

    @Override
    protected void handleAsynchronous() {
    }

    @Override
    protected String handle() {
        JSONObject data = getDataJsonObject();
        // optInt returns 0 for a missing key, so a request without cmdType is handled as init.
        int cmdType = data.optInt(COMMAND_TYPE);
        if (cmdType == CMD_INIT) {
            return initPayment(data);
        } else if (cmdType == CMD_QUERY) {
            return queryProduct(data);
        } else if (cmdType == CMD_BUY) {
            return buyProduct(data);
        } else if (cmdType == CMD_RECOVERY) {
            return recoveryProduct(data);
        } else if (cmdType == CMD_CONSUME) {
            return consumeProduct(data);
        }
        // Any other value, such as 7, does nothing and still reports success.
        return SUCCESS_JSON;
    }

    public PaymentImp() {
        Activity activity = getActivity();
        internalPayment = new InternalPayment();
        internalPayment.setDebugEnable(ApplicationInfo.isDebugVersion());
        // Purchase results come back through the activity's result callback, so this forwarding is
        // needed for launchPurchaseFlow to complete.
        Lifecycle.getInstance().getCallback(activity).addDestroy(destroyedActivity -> {
            if (null != internalPayment) {
                internalPayment.onDestroy(destroyedActivity);
            }
        });
        Lifecycle.getInstance().getCallback(activity).addActivityResult((resultActivity, requestCode, resultCode, data) -> {
            if (null != internalPayment) {
                internalPayment.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    private String initPayment(JSONObject data) {
        if (null == getActivity()) {
            return FAILED_JSON;
        }
        adCallbackAddress = data.optString(AD_ADD_CALLBACK);
        // getActivity is called again when the UI task runs, so the activity passed to init may
        // differ from the one checked above.
        runOnUiThread(() -> internalPayment.init(getActivity(), data.optString(APP_PUBLIC_KEY), result -> sendCallbackToGame(COMMAND_TYPE, CMD_INIT, result)));
        return SUCCESS_JSON;
    }

    private String queryProduct(JSONObject data) {
        JSONArray skusArray = data.optJSONArray(SKUS);
        List<String> skus = new ArrayList<>();
        // Copies the requested product ids in order into the list that the inventory query takes.
        for (int i = 0; i < skusArray.length(); i++) {
            skus.add(skusArray.optString(i));
        }
        runOnUiThread(() -> internalPayment.queryInventoryAsync(true, skus, result -> sendCallbackToGame(COMMAND_TYPE, CMD_QUERY, result)));
        return SUCCESS_JSON;
    }

    private String buyProduct(JSONObject data) {
        if (null == getActivity()) {
            return FAILED_JSON;
        }
        // The null check happens now, but the activity used for the purchase flow is fetched again
        // later on the UI thread.
        runOnUiThread(() -> internalPayment.launchPurchaseFlow(getActivity(), data.optString(SKU), 21001,
                result -> sendCallbackToGame(COMMAND_TYPE, CMD_BUY, result)));
        return SUCCESS_JSON;
    }

    /**
     * Recovery reports the owned purchases; consume takes one entry of "purchases" as query or
     * recovery returned it, and a missing or unreadable one answers result -1.
     */
    private String recoveryProduct(JSONObject data) {
        runOnUiThread(() -> internalPayment.queryInventoryAsync(result -> sendCallbackToGame(COMMAND_TYPE, CMD_RECOVERY, result)));
        return SUCCESS_JSON;
    }

    private String consumeProduct(JSONObject data) {
        Purchase purchase;
        try {
            // getJSONObject throws when "purchase" is missing or is not an object, and parsing
            // into Purchase happens inside the same try; either failure returns FAILED_JSON at
            // once and sends no callback.
            purchase = new Purchase(data.getJSONObject(PURCHASE).toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILED_JSON;
        }
        runOnUiThread(() -> internalPayment.consumeAsync(purchase, result -> sendCallbackToGame(COMMAND_TYPE, CMD_CONSUME, result)));
        return SUCCESS_JSON;
    }

    private Activity getActivity() {
        return Proxy.getProxy(UnityPlayerActivity.getPlayerActivityName());
    }

    /**
     * Adds the key to the result object from InternalPayment before sending it, so a buy result
     * carries "cmdType":2. If put throws, the exception is printed and the unchanged object is
     * still sent.
     */
    private void sendCallbackToGame(String key, int value, JSONObject callbackJson) {
        try {
            callbackJson.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendCocos2dxCallback(adCallbackAddress, callbackJson.toString());
    }
}
