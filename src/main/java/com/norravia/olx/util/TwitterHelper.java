/*
 * Keeps the token and secret from an authorization result in a private preferences file, and
 * reports a sign-in as soon as a token is stored there.
 */
package com.norravia.olx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Keeps the Twitter access token that the authorization screen returns (request code 14), for
 * sharing an ad.
 */
public class TwitterHelper {

    private static final String PREFERENCES = "twitter";

    private final SharedPreferences preferences;

    public TwitterHelper(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void handleAuthenticationCallback(Activity activity, Intent result) {
        // A null result leaves any token already stored untouched.
        if (result == null) {
            return;
        }
        preferences.edit().putString("oauth_token", result.getStringExtra("oauth_token"))
                .putString("oauth_token_secret", result.getStringExtra("oauth_token_secret")).apply();
    }

    public boolean isAuthenticated() {
        // Only the token is checked, not the secret.
        return preferences.getString("oauth_token", null) != null;
    }
}
