package com.solrarel.ragnarok.domain.entity.message;

/** An action that a message suggests: its text and what it does. */
public class MessageCTA {
    private final String text;
    private final MessageCTAAction action;

    public MessageCTA(String text, MessageCTAAction action) {
        this.text = text;
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public MessageCTAAction getAction() {
        return action;
    }
}
