/*
 * Messaging API response carrying a single unread count.
 */
package com.norravia.olx.api.smaug.model.messaging;

import com.norravia.olx.api.APIResponse;

public class UnreadConversationsResponse extends APIResponse {

    private int count;

    public int getCount() {
        return count;
    }
}
