// Stand-in for Play Games' Games: hands out clients that keep everything on this device (see README).
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class Games {
    private Games() {
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(activity.getApplicationContext());
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(activity.getApplicationContext());
    }

    // A screen is handed out only while an account is signed in on this device; else the task fails.
    static Task<Intent> screen(Context context, Intent intent) {
        if (GoogleSignIn.getLastSignedInAccount(context) == null) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_REQUIRED, "Sign-in required"));
        }
        return Task.forResult(intent);
    }
}
