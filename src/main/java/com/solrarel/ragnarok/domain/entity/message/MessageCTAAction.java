package com.solrarel.ragnarok.domain.entity.message;

/** What a message's suggested action does: set up a meeting, or ask for a call back. */
public enum MessageCTAAction {
    SETUP_MEETING,
    REQUEST_CALL
}
