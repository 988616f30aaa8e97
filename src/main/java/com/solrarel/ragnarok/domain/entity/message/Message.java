package com.solrarel.ragnarok.domain.entity.message;

import java.util.ArrayList;
import java.util.List;

/** A chat message with the actions it suggests. */
public class Message {
    private final List<MessageCTA> messageSuggestionCTAS = new ArrayList<>();

    public List<MessageCTA> getMessageSuggestionCTAS() {
        return messageSuggestionCTAS;
    }
}
