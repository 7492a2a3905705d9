// Stand-in for Play Games' AchievementsClient: unlocked achievements kept on this device only (see README).
// SharedPreferences file "play_games_standin", key "achievement:<id>" (boolean). The screen is a plain Intent
// with action "com.google.android.gms.games.standin.SHOW_ACHIEVEMENTS".
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class AchievementsClient {
    private static final String PREFS = "play_games_standin";
    private static final String ACTION = "com.google.android.gms.games.standin.SHOW_ACHIEVEMENTS";

    private final Context context;

    AchievementsClient(Context context) {
        this.context = context;
    }

    public Task<Intent> getAchievementsIntent() {
        return Games.screen(context, new Intent(ACTION));
    }

    public void unlock(String achievementId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("achievement:" + achievementId, true).apply();
    }
}
