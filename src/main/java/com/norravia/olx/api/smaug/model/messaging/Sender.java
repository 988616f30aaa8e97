/*
 * Holds one conversation participant as the messaging API returns it: user id, phone and the mine
 * flag.
 */
package com.norravia.olx.api.smaug.model.messaging;

import java.io.Serializable;

/**
 * A participant of a conversation.
 */
public class Sender implements Serializable {

    private String userId;
    private String phone;
    /**
     * Message2.load takes the last sender with this false as a conversation's other side.
     */
    private boolean mine;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isMine() {
        return mine;
    }
}
