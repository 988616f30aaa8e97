/*
 * Builds the Intent that a finished Facebook login hands back, so a test can deliver it as a
 * successful login result. loggedIn wraps a login request and an access token in a token result
 * under LoginFragment.RESULT_KEY.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.util.Collections;
import java.util.Set;

/** What Facebook's login screen hands back after a login (the SDK's result type is package-private, hence this package). */
public final class FacebookLoginScreen {

    private FacebookLoginScreen() {
    }

    /**
     * The request and the token share the single "email" permission and the app id read from
     * FacebookSdk.
     */
    public static Intent loggedIn(String token, String userId) {
        Set<String> permissions = Collections.singleton("email");
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, permissions,
                DefaultAudience.FRIENDS, "rerequest", FacebookSdk.getApplicationId(), "auth");
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), userId, permissions, null, null,
                AccessTokenSource.WEB_VIEW, null, null, null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
    }
}
