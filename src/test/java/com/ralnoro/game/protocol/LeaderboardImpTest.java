/*
 * Checks the leaderboard show command. Nothing happens before init, an unconnected player is sent
 * to sign-in until an account comes back, and once connected the scores are submitted and the
 * leaderboards screen opens.
 */
package com.ralnoro.game.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.ralnoro.PlayerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LeaderboardImpTest extends PlayerTestBase {
    /**
     * Three ids but two scores. Ids and scores pair by position, so stars gets no score.
     */
    private static final String SHOW =
            "{\"cmd\":\"show\",\"leaderboardId\":[\"distance\",\"coins\",\"stars\"],\"score\":[120,45]}";

    private ShadowActivity.IntentForResult nextStarted() {
        return shadowOf(player).getNextStartedActivityForResult();
    }

    @Test
    public void showBeforeInitStartsNothing() {
        call("leaderboard", SHOW);
        // Without an init, show starts no activity at all.
        assertNull(nextStarted());
    }

    @Test
    public void showSignsInThenSubmitsPairedScoresAndOpensTheLeaderboards() {
        call("leaderboard", "{\"cmd\":\"init\"}");
        call("leaderboard", SHOW);
        ShadowActivity.IntentForResult signIn = nextStarted();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        // 9001 is the sign-in screen's request code; 5001 below belongs to the leaderboards
        // screen.
        assertEquals(9001, signIn.requestCode);

        // A sign-in screen that returns no account leaves it unconnected: show signs in again.
        shadowOf(player).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        call("leaderboard", SHOW);
        signIn = nextStarted();
        assertEquals(9001, signIn.requestCode);

        shadowOf(player).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "player@example.com"));
        call("leaderboard", SHOW);
        ShadowActivity.IntentForResult board = nextStarted();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, board.intent.getAction());
        assertEquals(5001, board.requestCode);
        // distance got 120 and coins got 45, while stars, which had no score, was left out.
        assertEquals(120L, board.intent.getLongExtra("distance", -1));
        assertEquals(45L, board.intent.getLongExtra("coins", -1));
        assertFalse(board.intent.hasExtra("stars"));
    }
}
