package com.norravia.olx.model;

/**
 * Request body claiming the reward for linking a Facebook account.
 */
public class FacebookRewardBody {

    private String userId;
    private String facebookId;

    public FacebookRewardBody(String userId, String facebookId) {
        this.userId = userId;
        this.facebookId = facebookId;
    }
}
