/*
 * Delegates to the conversation repository's deleteConversationUpdate for the given Conversation
 * and exposes the resulting Acknowledgement stream through the shared UseCase base. Nothing is
 * transformed or combined here.
 */
package com.solrarel.ragnarok.domain.message.interactor;

import com.solrarel.ragnarok.common.rx.Acknowledgement;
import com.solrarel.ragnarok.common.rx.UseCase;
import com.solrarel.ragnarok.domain.entity.conversation.Conversation;
import com.solrarel.ragnarok.domain.repository.conversation.ConversationRepository;

import dl.AbTestService;
import dl.BaseFragment;

import io.reactivex.Flowable;

public class DeleteConversationUpdateUseCase extends UseCase<Acknowledgement, Conversation> {
    private final ConversationRepository mConversationRepository;


    public DeleteConversationUpdateUseCase(AbTestService abTestService,
                                           BaseFragment baseFragment,
                                           ConversationRepository conversationRepository) {
        super(abTestService, baseFragment);
        this.mConversationRepository = conversationRepository;
    }

    @Override
    public Flowable<Acknowledgement> buildUseCaseObservable(Conversation conversation) {
        // No check happens at this level: whatever conversation the caller passes, including null,
        // is handed straight to the repository.
        return mConversationRepository.deleteConversationUpdate(conversation);

    }
}
