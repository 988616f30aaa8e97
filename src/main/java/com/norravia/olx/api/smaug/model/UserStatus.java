/*
 * Holds a response's anonymous flag, boxed so it can be null, and an item count.
 */
package com.norravia.olx.api.smaug.model;

import com.norravia.olx.api.APIResponse;

public class UserStatus extends APIResponse {

    private Boolean anonymous;
    private int itemCount;

    public Boolean isAnonymous() {
        return anonymous;
    }

    public int getItemCount() { return itemCount; }

}
