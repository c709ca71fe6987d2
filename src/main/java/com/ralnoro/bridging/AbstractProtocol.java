/*
 * Base class for protocol handlers that take a JSON request string from the game script.
 * handleProtocol resets per-request state and parses the content in beforeHandle, then returns the
 * subclass's synchronous reply from handle. When the request JSON has a "callback" key, it also
 * queues handleAsynchronous on the UI thread. sendCallback later passes a result string to the
 * script function named by that key through Bridging. The fields are instance state that each new
 * request overwrites, so the queued work first restores its own request's values.
 */
package com.ralnoro.bridging;

import android.util.Log;

import org.json.JSONObject;

public abstract class AbstractProtocol implements IBridgeObserver {
    protected final static String TAG = AbstractProtocol.class.getSimpleName();

    protected static final String RESULT_STRING = "result";
    protected static final String ERROR_STRING = "error";
    /**
     * Reply strings are {"result" : 0} for success and {"result" : -1} for failure; handleProtocol
     * returns FAILED_JSON whenever any step throws.
     */
    protected static final String SUCCESS_JSON =
            "{\"" + RESULT_STRING + "\" : 0}";
    protected static final String FAILED_JSON =
            "{\"" + RESULT_STRING + "\" : -1}";

    private final static String CALLBACK_STRING = "callback";

    private JSONObject dataJsonObject;
    private String protocolContent;
    private boolean withCallback;
    private String callbackString;

    protected JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    protected String getProtocolContent() {
        return protocolContent;
    }

    /**
     * Clears the callback state before parsing, so handle() always runs with withCallback false.
     * Content that cannot be parsed becomes an empty JSONObject, so getDataJsonObject never
     * returns null after this call.
     */
    protected void beforeHandle(String content) {
        withCallback = false;
        callbackString = null;

        protocolContent = content;

        try {
            dataJsonObject = new JSONObject(getProtocolContent());
        } catch (Exception e) {
            e.printStackTrace();
            dataJsonObject = new JSONObject();
        }
    }

    /**
     * handle runs before the callback key is read, and its return value is the immediate reply
     * even when asynchronous work is queued as well.
     */
    protected abstract String handle();
    protected abstract void handleAsynchronous();

    /**
     * Does nothing unless the current request carried a "callback" key, so handlers can call it
     * unconditionally.
     */
    protected void sendCallback(String result) {
        if (withCallback) {
            sendCocos2dxCallback(callbackString, result);
        }
    }


    /**
     * An empty or null result is sent as "{}" so the generated script call still gets an object
     * argument; a missing callback name drops the message after logging.
     */
    protected void sendCocos2dxCallback(String callback, String result) {
        if (null == callback || callback.isEmpty()) {
            Log.e(TAG, "sendCocos2dxCallback callback is null");
            return;
        }

        if (null == result || result.isEmpty()) {
            result = "{}";
        }

        Bridging.sendToCocos2dx(callback, result);
    }

    @Override
    public String handleProtocol(String content) {
        String result;
        try {
            beforeHandle(content);
            result = handle();
            // If handle() throws, control goes straight to the catch, so no asynchronous work is
            // queued for that request.
            if (getDataJsonObject().has(CALLBACK_STRING)) {
                withCallback = true;
                callbackString = getDataJsonObject().getString(CALLBACK_STRING);

                // The queued work gets back this request's data and callback, even when later
                // requests for this protocol arrived before it runs.
                final JSONObject requestData = dataJsonObject;
                final String requestContent = protocolContent;
                final String requestCallback = callbackString;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataJsonObject = requestData;
                        protocolContent = requestContent;
                        withCallback = true;
                        callbackString = requestCallback;
                        handleAsynchronous();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers parse, handle and callback lookup failures alike; the caller sees only the -1
            // result.
            result = FAILED_JSON;
        }

        return result;
    }

    /**
     * These two hooks delegate to Bridging, which silently logs and drops the runnable when no
     * Cocos2d-x activity context exists.
     */
    protected void runOnUiThread(Runnable runnable) {
        Bridging.runOnUiThread(runnable);
    }

    protected void runOnGLThread(Runnable runnable) {
        Bridging.runOnGLThread(runnable);
    }

    @Override
    public abstract String getProtocolName();
}
