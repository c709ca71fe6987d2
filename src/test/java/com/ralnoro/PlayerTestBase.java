/*
 * Before each test this resets the static registries, sets up a new player and signs out, so tests
 * do not share state. call, scripts and callbacks then send bridge requests and read the engine
 * scripts logged since the test began, parsed into JSON per callback address.
 */
package com.ralnoro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.ralnoro.bridging.BridgeSubject;
import com.ralnoro.bridging.Bridging;
import com.ralnoro.game.arfun.UnityPlayerActivity;
import com.ralnoro.game.util.billing.IabHelper;
import com.ralnoro.util.Lifecycle;
import com.ralnoro.util.Proxy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the player as the host would, on a clean process state, and reads what reached the
 * engine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
    /**
     * Matches a whole script such as cc.GameApplication.NativeToJavascript("onEcho", {"echo":1});
     * with group 1 onEcho and group 2 {"echo":1}. DOTALL lets the JSON span lines.
     */
    private static final Pattern CALLBACK =
            Pattern.compile("cc\\.GameApplication\\.NativeToJavascript\\(\"(.*?)\", (.*)\\);", Pattern.DOTALL);

    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity player;

    @Before
    public void launchPlayer() {
        // These registries are static and outlive a test, so they are cleared first. Clearing them
        // after setup would drop the new player's own registration.
        Proxy.clearAll();
        Lifecycle.getInstance().clearCallback();
        BridgeSubject.Dispose();
        IabHelper.clearStore();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        player = controller.get();
        // Leaves the new player without an account, whatever an earlier test signed in.
        GoogleSignIn.getClient(player, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
    }

    /** One call as the game's scripts send it, then the main looper runs. */
    protected String call(String protocol, String json) {
        // The main looper is idled after every call, so work the handler posted to the UI thread
        // has run before the test checks.
        String answer = Bridging.Cocos2dxBridge(protocol, json);
        idle();
        return answer;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // ShadowLog holds every entry since the test began, so this returns all engine scripts of
        // the test in order, not just those of the last call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The JSON of every callback that reached the engine for this address, in order. */
    protected static List<JSONObject> callbacks(String address) throws Exception {
        List<JSONObject> callbacks = new ArrayList<>();
        for (String script : scripts()) {
            Matcher matcher = CALLBACK.matcher(script);
            // Scripts for other addresses, or of another shape, are skipped. Group 2 must parse as
            // a JSON object or the constructor throws.
            if (matcher.matches() && matcher.group(1).equals(address)) {
                callbacks.add(new JSONObject(matcher.group(2)));
            }
        }
        return callbacks;
    }
}
