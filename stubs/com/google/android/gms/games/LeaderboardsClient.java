// Stand-in for Play Games' LeaderboardsClient: best scores kept on this device only (see README).
// SharedPreferences file "play_games_standin", key "score:<id>" (long). The screens are plain Intents with
// action "com.google.android.gms.games.standin.SHOW_ALL_LEADERBOARDS" or
// "com.google.android.gms.games.standin.SHOW_LEADERBOARD" (String extra "leaderboard_id").
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public final class LeaderboardsClient {
    private static final String PREFS = "play_games_standin";
    private static final String ACTION_ALL = "com.google.android.gms.games.standin.SHOW_ALL_LEADERBOARDS";
    private static final String ACTION_ONE = "com.google.android.gms.games.standin.SHOW_LEADERBOARD";
    private static final String EXTRA_ID = "leaderboard_id";

    private final Context context;

    LeaderboardsClient(Context context) {
        this.context = context;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Games.screen(context, new Intent(ACTION_ALL));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Games.screen(context, new Intent(ACTION_ONE).putExtra(EXTRA_ID, leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "score:" + leaderboardId;
        if (!prefs.contains(key) || score > prefs.getLong(key, 0)) {
            prefs.edit().putLong(key, score).apply();
        }
    }
}
