/*
 * Immutable holder: the constructor sets the access token once, and it is only read afterwards.
 */
package com.syletia.panamera.domain.users.common.entity;

/** The logged-in user's API token. */
public class MyUserToken {

    private final String accessToken;

    public MyUserToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
