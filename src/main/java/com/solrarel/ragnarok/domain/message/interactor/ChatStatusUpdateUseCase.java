/*
 * Streams ChatStatus values for one Conversation by delegating straight to the message repository,
 * and exposes them through the shared UseCase base.
 */
package com.solrarel.ragnarok.domain.message.interactor;

import com.solrarel.ragnarok.common.rx.UseCase;
import com.solrarel.ragnarok.domain.entity.chat.ChatStatus;
import com.solrarel.ragnarok.domain.entity.conversation.Conversation;
import com.solrarel.ragnarok.domain.repository.message.MessageRepository;

import dl.AbTestService;
import dl.BaseFragment;

import io.reactivex.Flowable;

public class ChatStatusUpdateUseCase extends UseCase<ChatStatus, Conversation> {
    private final MessageRepository messageRepository;

    public ChatStatusUpdateUseCase(AbTestService abTestService, BaseFragment baseFragment, MessageRepository messageRepository) {
        super(abTestService, baseFragment);
        this.messageRepository = messageRepository;
    }

    @Override
    public Flowable<ChatStatus> buildUseCaseObservable(Conversation conversation) {
        // The Conversation itself is this use case's parameter type, so callers pass it directly
        // rather than through a Params wrapper.
        return messageRepository.getChatStatusUpdate(conversation);
    }
}
