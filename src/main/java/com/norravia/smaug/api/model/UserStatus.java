/*
 * Response giving a user's anonymity flag and item count, through getters only.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;

public class UserStatus extends APIResponse {

    /**
     * This is a boxed Boolean, so isAnonymous returns null when unset, and unboxing that null
     * throws.
     */
    private Boolean anonymous;
    private int itemCount;

    public Boolean isAnonymous() {
        return anonymous;
    }

    public int getItemCount() {
        return itemCount;
    }
}
