/*
 * Carries a single token string that Gson fills from the short JSON key lt; the setter lets
 * callers replace it later.
 */
package com.norravia.olx.api.jarvis.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LimitedTokenResponse implements Serializable {
    @SerializedName("lt")
    private String limitedToken;

    public String getLimitedToken() {
        return limitedToken;
    }

    public void setLimitedToken(String limitedToken) {
        this.limitedToken = limitedToken;
    }
}
