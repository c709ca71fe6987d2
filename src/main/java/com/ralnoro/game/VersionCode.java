/*
 * Fixed host version and minimum supported game version, both 3, which canGameRun checks against.
 */
package com.ralnoro.game;

public class VersionCode {

    final static int mVersionCode = 3;
    final static int mSupportedMinVersionCode = 3;

    public static int getVersion() {
        return mVersionCode;
    }
    public static int getSupportedMinVersion() {
        return mSupportedMinVersionCode;
    }
}
