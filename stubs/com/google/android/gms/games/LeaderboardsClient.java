// Stand-in for Play Games leaderboards: no games service here. Each player's best score on each
// leaderboard is kept in memory, and the leaderboards screen intent carries them as extras.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private static final Map<String, Map<String, Long>> bestScores = new HashMap<>();

    private final Map<String, Long> playerScores;

    LeaderboardsClient(String player) {
        synchronized (bestScores) {
            playerScores = bestScores.computeIfAbsent(player, key -> new HashMap<>());
        }
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (bestScores) {
            playerScores.merge(leaderboardId, score, Math::max);
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
        synchronized (bestScores) {
            for (Map.Entry<String, Long> entry : playerScores.entrySet()) {
                intent.putExtra(entry.getKey(), (long) entry.getValue());
            }
        }
        return new Task<>(intent, null);
    }
}
