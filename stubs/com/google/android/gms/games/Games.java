// Stand-in for Play Games leaderboards: no games service here. Each player's best score on each
// leaderboard is kept in memory, and the leaderboards screen intent carries them as extras.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(account.getEmail());
    }
}
