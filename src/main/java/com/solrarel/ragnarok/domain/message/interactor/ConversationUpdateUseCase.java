/*
 * Re-emits one given Conversation, refreshed, each time the conversation repository signals a
 * change. Every signal starts a lookup of that conversation's ad through the extras repository.
 * The ad and a recomputed conversation state are then written onto that same object. The
 * conversation util derives the state from the conversation only after the ad has been set.
 */
package com.solrarel.ragnarok.domain.message.interactor;

import com.solrarel.ragnarok.common.rx.ErrorConsumer;
import com.solrarel.ragnarok.common.rx.UseCase;
import com.solrarel.ragnarok.domain.entity.conversation.Conversation;
import com.solrarel.ragnarok.domain.repository.common.ExtrasRepository;
import com.solrarel.ragnarok.domain.repository.conversation.ConversationRepository;
import com.solrarel.ragnarok.domain.util.conversation.ConversationUtil;

import dl.AbTestService;
import dl.BaseFragment;

import io.reactivex.Flowable;

public class ConversationUpdateUseCase extends UseCase<Conversation, Conversation> {
    private final ConversationRepository mConversationRepository;
    private final ExtrasRepository mExtrasRepository;
    private final ConversationUtil conversationUtil;


    public ConversationUpdateUseCase(AbTestService abTestService,
                                     BaseFragment baseFragment,
                                     ConversationRepository conversationRepository,
                                     ExtrasRepository extrasRepository,
                                     ConversationUtil conversationUtil) {
        super(abTestService, baseFragment);
        this.mConversationRepository = conversationRepository;
        this.mExtrasRepository = extrasRepository;
        this.conversationUtil = conversationUtil;
    }

    @Override
    public Flowable<Conversation> buildUseCaseObservable(Conversation conversation) {
        // flatMap starts a new ad lookup for every change signal and merges their results. filter
        // drops ErrorConsumer wrappers that hold no value, so only a present ad reaches the map
        // step.
        return mConversationRepository.changeConversationUpdate()
                .flatMap(acknowledgement -> mExtrasRepository.getAdObservable(conversation.getId())).filter(ErrorConsumer::isPresent).map(ErrorConsumer::get)
                .map(ad -> {
                    // The ad is set before the state is computed because getConversationState
                    // reads the conversation, which by then carries the new ad. The same instance
                    // is mutated and returned on every emission.
                    conversation.setCurrentAd(ad);
                    conversation.setConversationState(conversationUtil.getConversationState(conversation));
                    return conversation;
                });

    }
}
