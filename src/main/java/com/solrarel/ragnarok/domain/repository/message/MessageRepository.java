/*
 * Offers two reactive read streams: the status updates for one Conversation, and a message list
 * that is looked up without a Conversation object.
 */
package com.solrarel.ragnarok.domain.repository.message;

import com.solrarel.ragnarok.domain.entity.chat.ChatStatus;
import com.solrarel.ragnarok.domain.entity.conversation.Conversation;
import com.solrarel.ragnarok.domain.entity.message.Message;

import java.util.List;

import io.reactivex.Flowable;

/** The chat's messages and a conversation's status, as streams. */
public interface MessageRepository {
    Flowable<ChatStatus> getChatStatusUpdate(Conversation conversation);

    /**
     * The lookup key is the pair of item id and counterpart id.
     */
    Flowable<List<Message>> getMessagesByConversation(String itemId, String counterpartId);
}
