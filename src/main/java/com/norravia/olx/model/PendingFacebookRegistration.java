package com.norravia.olx.model;

import com.facebook.AccessToken;

/**
 * A Facebook sign-up held back until the user confirms it (e.g. after giving a missing e-mail).
 */
public class PendingFacebookRegistration {

    private final String id;
    private final String name;
    private final String email;
    private final AccessToken token;

    public PendingFacebookRegistration(FacebookUser facebookUser) {
        this.id = facebookUser.getId();
        this.name = facebookUser.getName();
        this.email = facebookUser.getEmail();
        this.token = facebookUser.getAccessToken();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public AccessToken getToken() {
        return token;
    }
}
