/*
 * Builds a won reward from the query parameters of a URI.
 */
package com.norravia.grog.model;

import android.net.Uri;

public class WalletReward {
    private static final String QUERY_PARAM_REWARD_ID = "rewardId";
    private static final String QUERY_PARAM_QUANTITY = "quantity";
    private static final String QUERY_PARAM_MESSAGE = "message";

    /**
     * Reward ID
     */
    private int id;

    private int quantity;

    private String description;

    private String action;

    private boolean won;

    /**
     * A missing rewardId or quantity leaves that value at 0, and a non-numeric one makes parseInt
     * throw NumberFormatException. The message may be null, and won is true whatever the URI
     * holds.
     */
    public WalletReward(Uri uri) {
        if (uri.getQueryParameter(QUERY_PARAM_REWARD_ID) != null)
            id = Integer.parseInt(uri.getQueryParameter(QUERY_PARAM_REWARD_ID));
        if (uri.getQueryParameter(QUERY_PARAM_QUANTITY) != null)
            quantity = Integer.parseInt(uri.getQueryParameter(QUERY_PARAM_QUANTITY));
        description = uri.getQueryParameter(QUERY_PARAM_MESSAGE);
        won = true;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isWon() {
        return won;
    }

    public String getAction() {
        return action;
    }
}
