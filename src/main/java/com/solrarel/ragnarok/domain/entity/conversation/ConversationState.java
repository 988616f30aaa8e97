package com.solrarel.ragnarok.domain.entity.conversation;

/** Whether the user can write in a conversation: open, or the other user is on the account's block list. */
public enum ConversationState {
    ACTIVE,
    BLOCKED
}
