package com.solrarel.ragnarok.domain.entity.message;

/** What a message's suggested action does. */
public enum MessageCTAAction {
    SETUP_MEETING
}
