// Stand-in for Google Sign-In's GoogleSignInAccount: a device account name, no Google servers (see README).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }
}
