/*
 * Joins three streams: the stored conversation for an ad id and user id, the ad for that id, and
 * the profile for that user. After all three have emitted at least once, each new emission from
 * any of them combines the latest values. A present conversation then gets the ad, the profile and
 * a recomputed state written onto it. The result stays wrapped in ErrorConsumer, so callers can
 * tell a missing conversation from a found one.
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

public class GetConversationFromAdIdUserIdUseCase
        extends UseCase<ErrorConsumer<Conversation>, GetConversationFromAdIdUserIdUseCase.Params> {

    private ConversationRepository conversationRepository;
    private ExtrasRepository extrasRepository;
    private ConversationUtil conversationUtil;

    public GetConversationFromAdIdUserIdUseCase(AbTestService abTestService, BaseFragment baseFragment, ConversationRepository conversationRepository,
                                                ExtrasRepository extrasRepository, ConversationUtil conversationUtil) {
        super(abTestService, baseFragment);
        this.conversationRepository = conversationRepository;
        this.extrasRepository = extrasRepository;
        this.conversationUtil = conversationUtil;
    }

    @Override
    protected Flowable<ErrorConsumer<Conversation>> buildUseCaseObservable(Params params) {
        return Flowable.combineLatest(
                conversationRepository.getConversationByAdIdUserId(params.adId, params.userId),
                extrasRepository.getAdByAdIdFlowable(String.valueOf(params.adId)),
                extrasRepository.getProfileByProfileIdFlowable(params.userId),
                (result, ad, profile) -> {
                    // An absent result passes through unchanged. The state is computed last so
                    // that it sees the ad and profile just set on the same conversation object.
                    if(result.isPresent()) {
                        result.get().setCurrentAd(ad);
                        result.get().setProfile(profile);
                        result.get().setConversationState(conversationUtil.getConversationState(result.get()));
                    }
                    return result;
                }
        );
    }


    public static final class Params {

        public final long adId;
        public final String userId;

        public Params(long adId, String userId) {
            this.adId = adId;
            this.userId = userId;
        }
    }


}
