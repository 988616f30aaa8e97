package com.norravia.olx.api.jarvis.model;

/**
 * Request body linking a Facebook account: its id and access token.
 */
public class FacebookAssociationBody {

    private String facebookId;
    private String accessToken;

    public FacebookAssociationBody(String facebookId, String accessToken) {
        this.facebookId = facebookId;
        this.accessToken = accessToken;
    }
}
