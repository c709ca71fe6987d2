/*
 * Runs the player against a text file of calls and prints what each call produced. After trimming,
 * each non-blank line not starting with # is split at its first space: admob {"cmdType":0} gives
 * protocol admob and that JSON, while a bare app-info gives an empty JSON string. A running index
 * into the engine log and the shadow's queue of started activities let each call print only what
 * is new since the previous one.
 */
package com.ralnoro.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralnoro.bridging.Bridging;
import com.ralnoro.game.arfun.UnityPlayerActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part. Robolectric launches UnityPlayerActivity, then each line of the
 * calls file ("protocol json", set with -Dcalls) goes to the bridge as the game's scripts would
 * send it. After each call the main looper runs, and the answer, the scripts handed to the engine
 * and the activities that the player started are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls", "example/calls.txt");
        UnityPlayerActivity player = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowActivity shadowPlayer = shadowOf(player);
        // ShadowLog keeps every entry since launch, so this index marks how many engine scripts
        // have already been printed.
        int scriptsSeen = 0;
        for (String line : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String protocol = space < 0 ? line : line.substring(0, space);
            String json = space < 0 ? "" : line.substring(space + 1).trim();

            String answer = Bridging.Cocos2dxBridge(protocol, json);
            // Idling runs the work the handler posted to the UI thread, so its callbacks and
            // started screens show up below.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("> " + protocol + " " + json);
            System.out.println("  answer: " + answer);
            List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
            for (; scriptsSeen < scripts.size(); scriptsSeen++) {
                System.out.println("  engine: " + scripts.get(scriptsSeen).msg);
            }
            ShadowActivity.IntentForResult started;
            // Each poll removes one started activity from the shadow's queue, so the loop prints
            // every new start once and leaves the queue empty for the next call.
            while ((started = shadowPlayer.getNextStartedActivityForResult()) != null) {
                System.out.println("  started: " + describe(started.intent) + " requestCode=" + started.requestCode);
            }
        }
    }

    private static String describe(Intent intent) {
        // String.valueOf prints "null" for an intent without an action. Data, package, flags and
        // extras are appended only when present, and flags print in hex.
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(' ').append(intent.getData());
        }
        if (intent.getPackage() != null) {
            text.append(" package=").append(intent.getPackage());
        }
        if (intent.getFlags() != 0) {
            text.append(" flags=0x").append(Integer.toHexString(intent.getFlags()));
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                text.append(' ').append(key).append('=').append(intent.getExtras().get(key));
            }
        }
        return text.toString();
    }
}
