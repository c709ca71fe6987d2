/*
 * Caches the app's package name, version name, label and version code, read from the package
 * manager once in initialize, and exposes them through static getters. Before initialize runs, the
 * getters return null or 0. Each lookup has its own fallback when the package manager call throws:
 * "1.0" for the version name, 1 for the code, and an empty string for the package name and label.
 */
package com.ralnoro.game;

import android.app.Activity;

public class ApplicationInfo {

    private static String packageName;
    private static String versionName;
    private static String appName;
    private static int versionCode;
    public static void initialize(Activity activity) {
        packageName = getPackageName(activity);
        versionName = getVersionName(activity);
        appName = getApplicationName(activity);
        versionCode = getVersionCode(activity);
    }

    public static String getApplicationName() { return appName;}
    public static String getPackageName() {
        return packageName;
    }
    public static String getVersionName() {
        return versionName;
    }
    public static int getVersionCode() {
        return versionCode;
    }
    public static boolean isDebugVersion() {
        // True when the version name contains the letter "t" anywhere, for example "1.2t3" gives
        // true and "1.2" gives false; before initialize the name is null and the result is false.
        return versionName != null && (versionName.contains("t"));
    }

    private static String getVersionName(Activity activity) {
        String name;
        try {
            name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        }  catch (Exception e) {
            e.printStackTrace();
            name = "1.0";
        }
        return name;
    }

    private static int getVersionCode(Activity activity) {
        int code;
        try {
            // Uses the int versionCode field of PackageInfo; the fallback 1 applies only if the
            // lookup throws.
            code = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        }  catch (Exception e) {
            e.printStackTrace();
            code = 1;
        }
        return code;
    }

    private static String getPackageName(Activity activity) {
        String name;
        try {
            name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
        }  catch (Exception e) {
            e.printStackTrace();
            name = "";
        }
        return name;
    }

    private static String getApplicationName(Activity activity) {
        String name;
        try {
            // The label comes from the manifest's application entry via loadLabel, which can
            // resolve a string resource, hence toString().
            name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.loadLabel(activity.getPackageManager()).toString();
        }  catch (Exception e) {
            e.printStackTrace();
            name = "";
        }
        return name;
    }
}
