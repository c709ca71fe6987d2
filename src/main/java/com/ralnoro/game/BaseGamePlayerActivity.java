/*
 * Engine activity that holds process-wide static state about the running game: its path, package
 * name, target version, language, entrance file and start function. onCreate records the device
 * language, caches app info and creates the protocol registry. onStart marks the game as running.
 * onDestroy clears that flag and the registry, but only for the activity the engine currently
 * treats as its context. canGameRun compares a game's required version against the fixed range in
 * VersionCode.
 */
package com.ralnoro.game;

import android.content.Context;
import android.os.Bundle;

import com.ralnoro.bridging.BridgeSubject;

import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseGamePlayerActivity extends AppActivity {

    protected static int runningGameTargetVersion;
    protected static boolean sIsGameRunning;
    protected static String sLanguage;
    protected static String sRunningGamePath;
    protected static String sRunningGamePackageName;

    protected static String sGameEntranceFile;
    protected static String sGameStartFunction;

    public static String getRunningGamePath() {
        return sRunningGamePath;
    }

    protected static void setRunningGamePath(String runningGamePath) {
        sRunningGamePath = runningGamePath;
    }

    public static boolean isGameRunning() {
        return sIsGameRunning;
    }

    /**
     * Returns -1 when the game needs an older host than the supported minimum, 1 when it targets a
     * newer host than this one, and 0 otherwise. With both limits at 3, version 2 gives -1, 4
     * gives 1, and 3 gives 0.
     */
    public static int canGameRun(int sdkVersion) {
        if (sdkVersion < VersionCode.getSupportedMinVersion()) {
            return -1;
        } else if (sdkVersion > VersionCode.getVersion()) {
            return 1;
        }
        return 0;
    }

    public static String getRunningGamePackageName() {
        return sRunningGamePackageName;
    }

    protected static void setRunningGamePackageName(String packageName) {
        sRunningGamePackageName = packageName;
    }

    public static int getRunningGameTargetVersion() { return runningGameTargetVersion; }

    protected static void setRunningGameTargetVersion(int version) { runningGameTargetVersion = version; }

    /**
     * Falls back to "en" until setRunningLanguage has run.
     */
    public static String getRunningLanguage() {
        if (sLanguage == null) {
            return "en";
        }
        return sLanguage;
    }

    public static void setRunningLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Produces language-country, for example "en-US"; a locale with no country gives a
        // trailing hyphen such as "en-".
        sLanguage = locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getGameEntranceFile() {
        return sGameEntranceFile;
    }

    public static void setGameEntranceFile(String gameEntranceFile) {
        sGameEntranceFile = gameEntranceFile;
    }

    public static String getGameStartFunction() {
        return sGameStartFunction;
    }

    public static void setGameStartFunction(String gameStartFunction) {
        sGameStartFunction = gameStartFunction;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRunningLanguage(this);
        ApplicationInfo.initialize(this);
        // Only creates the registry; handlers are registered by subclasses.
        BridgeSubject.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start and cleared only in onDestroy, so a stopped but living activity still
        // reports the game as running.
        sIsGameRunning = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the engine's current activity ends the game and clears every protocol registration,
        // so an older instance destroyed after its replacement leaves the replacement's in place.
        if (Cocos2dxActivity.getContext() == this) {
            sIsGameRunning = false;
            BridgeSubject.Dispose();
        }
    }

}
