package com.norravia.olx.api.smaug.model.messaging;

import com.norravia.olx.api.APIResponse;

/**
 * The answer to a sent message: the conversation it went to, and the app's id of the message
 * (never sent to the server, set on the answer to match it).
 */
public class MessageResponse extends APIResponse {

    private String threadId;
    private String messageUUID;

    public String getThreadId() {
        return threadId;
    }

    public String getMessageUUID() {
        return messageUUID;
    }

    public void setMessageUUID(String messageUUID) {
        this.messageUUID = messageUUID;
    }
}
