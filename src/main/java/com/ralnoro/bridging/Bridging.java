/*
 * Static glue between the Cocos2d-x script side and the Java protocol handlers. Cocos2dxBridge
 * routes a call by protocol name through BridgeSubject and returns its JSON reply, or {"result" :
 * -1} on any exception. sendToCocos2dx builds a script call and evaluates it on the GL thread. The
 * thread helpers post work to the current Cocos2dxActivity context and log a warning instead when
 * there is none.
 */
package com.ralnoro.bridging;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Bridging {
    private static final String TAG = Bridging.class.getSimpleName();
    private static final String FAILED_JSON =
            "{\"result\" : -1}";

    //method for Cocos2D-x
    public static String Cocos2dxBridge(final String type, final String jsonData) {
        String result;

        try {
            result = BridgeSubject.getInstance().notifyObservers(type, jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            result = FAILED_JSON;
        }

        return result;
    }

    static void sendToCocos2dx(final String callback, final String jsonData) {
        if (null == Cocos2dxActivity.getContext()) {
            Log.d(TAG, "sendToCocos2dx not message was sent");
        } else {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // For callback "onPay" and jsonData {"result" : 0}, this builds
                    // cc.GameApplication.NativeToJavascript("onPay", {"result" : 0}); the callback
                    // is quoted, but jsonData is inserted raw as a script expression.
                    String cmd = String.format("cc.GameApplication.NativeToJavascript(\"%s\", %s);", callback, jsonData);
                    Cocos2dxJavascriptJavaBridge.evalString(cmd);
                }
            });
        }
    }

    //only used for cocos2d-x
    static void runOnUiThread(final Runnable runnable) {
        Context context  = Cocos2dxActivity.getContext();
        if (null != context) {
            ((Activity)context).runOnUiThread(runnable);
        } else {
            Log.w(TAG, "runOnUiThread not find Cocos2dxActivity.getContext");
        }
    }

    static void runOnGLThread(final Runnable runnable) {
        // The cast assumes the engine context is a Cocos2dxActivity; the null check only covers a
        // missing context.
        Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

        if (null != cocos2dxActivity) {
            cocos2dxActivity.runOnGLThread(runnable);
        } else {
            Log.w(TAG, "runOnGLThread not find Cocos2dxActivity.getContext");
        }
    }
}
