package com.solrarel.ragnarok.domain.entity.chat;

/** A conversation's chat status, as its updates stream it. */
public class ChatStatus {
}
