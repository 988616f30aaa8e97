package com.solrarel.ragnarok.domain.repository.conversation;

import com.solrarel.ragnarok.common.rx.Acknowledgement;
import com.solrarel.ragnarok.common.rx.ErrorConsumer;
import com.solrarel.ragnarok.domain.entity.conversation.Conversation;

import io.reactivex.Flowable;

/** The chat's conversations. */
public interface ConversationRepository {
    Flowable<Acknowledgement> deleteConversationUpdate(Conversation conversation);

    /** Signals each change to the conversations. */
    Flowable<Acknowledgement> changeConversationUpdate();

    /** The user's conversation about the ad, if there is one. */
    Flowable<ErrorConsumer<Conversation>> getConversationByAdIdUserId(long adId, String userId);
}
