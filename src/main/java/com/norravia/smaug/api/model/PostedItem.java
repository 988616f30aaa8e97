/*
 * Response carrying only the long id of a posted item, with a getter only.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;

public class PostedItem extends APIResponse {

    private long id;

    public long getId() {
        return id;
    }
}
