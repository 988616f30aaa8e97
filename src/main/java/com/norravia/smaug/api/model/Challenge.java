/*
 * Response holding one challenge string; the class offers a getter only.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;

public class Challenge extends APIResponse {
    private String challenge;

    public String getChallenge() {
        return challenge;
    }
}
