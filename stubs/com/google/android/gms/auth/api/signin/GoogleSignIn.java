// Stand-in for Google Sign-In's GoogleSignIn: kept on this device only, no Google servers (see README).
// The signed-in account name is kept in SharedPreferences file "play_games_standin", key "account" (String).
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final String PREFS = "play_games_standin";
    private static final String KEY_ACCOUNT = "account";

    // Application context of the last getClient, used by getSignedInAccountFromIntent (it gets no Context).
    private static volatile Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(appContext);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    // No scopes are asked for here, so any account has them.
    public static boolean hasPermissions(GoogleSignInAccount account) {
        return account != null;
    }

    // Reads the account picker's result; the chosen account becomes the signed-in one.
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException("GoogleSignIn.getClient was never called");
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ACCOUNT, name).apply();
        return Task.forResult(new GoogleSignInAccount(name));
    }
}
