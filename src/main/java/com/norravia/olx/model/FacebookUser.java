/*
 * Mutable holder filled field by field from a Facebook login. PendingFacebookRegistration copies
 * the id, name, e-mail and access token out of it when it is built, so those must be set before
 * one is created.
 */
package com.norravia.olx.model;

import android.net.Uri;

import com.facebook.AccessToken;

/**
 * The Facebook account the user logs in with: id, name, e-mail, picture and access token.
 */
public class FacebookUser {

    private String id;
    private String name;
    private String email;
    private Uri profilePicture;
    /**
     * Held by reference, so a pending registration shares this same token object.
     */
    private AccessToken accessToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Uri getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(Uri profilePicture) {
        this.profilePicture = profilePicture;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
