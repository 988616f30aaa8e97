package com.solrarel.ragnarok.domain.repository.conversation;

import com.solrarel.ragnarok.common.rx.Acknowledgement;
import com.solrarel.ragnarok.domain.entity.conversation.Conversation;

import io.reactivex.Flowable;

/** The chat's conversations. */
public interface ConversationRepository {
    Flowable<Acknowledgement> deleteConversationUpdate(Conversation conversation);
}
