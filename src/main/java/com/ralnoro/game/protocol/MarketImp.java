package com.ralnoro.game.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralnoro.bridging.AbstractProtocol;
import com.ralnoro.game.arfun.UnityPlayerActivity;
import com.ralnoro.util.Proxy;

import org.json.JSONObject;

public class MarketImp extends AbstractProtocol {
    private static final String TAG = MarketImp.class.getSimpleName();

    private static final String CMD_DETAILS = "details";
    private static final String CMD_DOWNLOAD = "download";
    private static final String CMD_REVIEWS = "reviews";
    private static final String CMD_TYPE = "cmdType";

    @Override
    public String getProtocolName() {
        return "market";
    }

    @Override
    protected void handleAsynchronous() {
    }

    @Override
    protected String handle() {
        JSONObject jObject = getDataJsonObject();
        // A missing cmdType becomes "", which matches no command, so the default success reply is
        // returned.
        String cmdType = jObject.optString(CMD_TYPE, "");
        String ret = SUCCESS_JSON;
        if (cmdType.equals(CMD_DOWNLOAD)) {
            ret = downloadPageFromMarket(jObject);
        }else if (cmdType.equals(CMD_DETAILS)) {
            String packageName = jObject.optString("packageName", "");
            runOnUiThread(() -> launchAppDetail(packageName, null));
        }else if (cmdType.equals(CMD_REVIEWS)) {
            String packageName = jObject.optString("packageName", "");
            runOnUiThread(() -> reviews(packageName));
        }
        return ret;
    }

    private String downloadPageFromMarket(JSONObject jObject) {
        // org.json's optString yields "" for a missing key, and launchAppDetail then skips the
        // launch.
        final String packageName = jObject.optString("packageName");
        runOnUiThread(() -> launchAppDetail(packageName, null));
        return SUCCESS_JSON;
    }

    private void launchAppDetail(String packageName, String marketApk) {
        try {
            if (packageName != null && !packageName.isEmpty()) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                if (marketApk != null && !marketApk.isEmpty()) {
                    goToMarket.setPackage(marketApk);
                }
                // NEW_TASK lets the store open as its own task, separate from the game's task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goToMarket.addCategory(Intent.CATEGORY_DEFAULT);
                if (getActivity() != null) {
                    getActivity().startActivity(goToMarket);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Activity getActivity() {
        return Proxy.getProxy(UnityPlayerActivity.getPlayerActivityName());
    }

    private void reviews(String packageName) {
        Activity activity = getActivity();
        if (activity != null) {
            // Pinning to the Play Store package only when it is installed avoids an intent that no
            // app could resolve.
            if (checkApkExist(activity, "com.android.vending")) {
                launchAppDetail(packageName, "com.android.vending");
            } else {
                launchAppDetail(packageName, null);
            }
        }
    }

    /**
     * Returns true only when the package manager knows the package; NameNotFoundException and a
     * null or empty name both give false.
     */
    private boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
