/*
 * Checks three things: the player hands each lifecycle step to the listeners kept for it, a newly
 * launched player takes over the registration from an older one, and a resume reaches the
 * leaderboard handler. Listeners can be attached before the activity is created, which is how the
 * first test records its create step.
 */
package com.ralnoro.game.arfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.LeaderboardsClient;
import com.ralnoro.PlayerTestBase;
import com.ralnoro.game.BaseGamePlayerActivity;
import com.ralnoro.util.Lifecycle;
import com.ralnoro.util.Proxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PlayerLifecycleTest extends PlayerTestBase {

    @Test
    public void playerPassesItsLifecycleToTheListeners() {
        // Built but not yet set up, so the listeners attached below are in place before onCreate
        // runs.
        ActivityController<UnityPlayerActivity> launched = Robolectric.buildActivity(UnityPlayerActivity.class);
        UnityPlayerActivity next = launched.get();
        List<String> events = new ArrayList<>();
        Lifecycle.LifecycleCallback callback = Lifecycle.getInstance().getCallback(next);
        callback.addCreate((activity, bundle) -> events.add("create"));
        callback.addStart(activity -> events.add("start"));
        callback.addResume(activity -> events.add("resume"));
        callback.addPause(activity -> events.add("pause"));
        callback.addStop(activity -> events.add("stop"));
        callback.addNewIntent((activity, intent) -> events.add("newIntent"));
        callback.addActivityResult((activity, requestCode, resultCode, data) -> events.add("result " + requestCode));
        callback.addDestroy(activity -> events.add("destroy"));

        // setup runs create, start and resume. The result for request code 7 is delivered before
        // the new intent, which fixes their order in the list.
        launched.setup();
        next.startActivityForResult(new Intent("screen"), 7);
        shadowOf(next).receiveResult(new Intent("screen"), Activity.RESULT_OK, null);
        // No restart listener is registered, so restart shows up only as a second start entry
        // before resume, pause and stop.
        launched.newIntent(new Intent()).pause().stop().restart().resume().pause().stop().destroy();

        assertEquals(List.of("create", "start", "resume", "result 7", "newIntent", "pause", "stop", "start",
                "resume", "pause", "stop", "destroy"), events);
        // After destroy the player is no longer registered and the game counts as stopped.
        assertNull(Proxy.getProxy("playerActivity"));
        assertFalse(BaseGamePlayerActivity.isGameRunning());
    }

    @Test
    public void secondPlayerReplacesTheFirstAndEndsItsCallbacks() {
        List<Activity> destroyed = new ArrayList<>();
        Lifecycle.Destroy listener = destroyed::add;
        // Attached to the first player, the one the base class set up.
        Lifecycle.getInstance().getCallback(player).addDestroy(listener);

        ActivityController<UnityPlayerActivity> second = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertSame(second.get(), Proxy.getProxy("playerActivity"));
        // Launching the second player ran the first one's destroy listeners once and then removed
        // them.
        assertEquals(1, destroyed.size());
        assertFalse(Lifecycle.getInstance().getCallback(player).hasDestroy(listener));

        // The first player's late destroy leaves its replacement registered, running and answering.
        controller.destroy();
        assertSame(second.get(), Proxy.getProxy("playerActivity"));
        assertTrue(BaseGamePlayerActivity.isGameRunning());
        // A market call with empty JSON still answers success through the second player.
        assertEquals("{\"result\" : 0}", call("market", "{}"));
    }

    @Test
    public void resumeReachesTheLeaderboardWhichSignsInSilently() {
        // The leaderboard handler must be initialised before it reacts to resume or show.
        call("leaderboard", "{\"cmd\":\"init\"}");
        // Makes an account available to the sign-in client before the resume, so the silent
        // sign-in can connect without a sign-in screen.
        GoogleSignIn.getSignedInAccountFromIntent(
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "player@example.com"));
        controller.pause().resume();

        // With empty id and score lists, the first started activity is the leaderboards screen,
        // not a sign-in, because the player is already connected.
        call("leaderboard", "{\"cmd\":\"show\",\"leaderboardId\":[],\"score\":[]}");
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS,
                shadowOf(player).getNextStartedActivity().getAction());
    }
}
