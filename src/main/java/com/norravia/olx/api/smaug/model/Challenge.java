/*
 * Response model holding one challenge string, exposed read-only through getChallenge.
 */
package com.norravia.olx.api.smaug.model;

import com.norravia.olx.api.APIResponse;

public class Challenge extends APIResponse {
    private String challenge;

    public String getChallenge() {
        return challenge;
    }
}
