/*
 * Loads a ChatProfile in two steps. The caller's profile id is mapped to a chat user id by the
 * extras repository. The fetcher's getProfile is then called with that id and a true flag. The
 * result is wrapped as a buffered Flowable for the shared UseCase base, and Params can only be
 * made through forProfile.
 */
package com.solrarel.ragnarok.domain.message.interactor;

import com.solrarel.ragnarok.common.rx.UseCase;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.domain.repository.common.ChatAdProfileFetcher;
import com.solrarel.ragnarok.domain.repository.common.ExtrasRepository;

import dl.AbTestService;
import dl.BaseFragment;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class GetChatProfileUseCase extends UseCase<ChatProfile, GetChatProfileUseCase.Params> {
    private ExtrasRepository mExtrasRepository;
    private ChatAdProfileFetcher mChatAdProfileFetcher;

    public GetChatProfileUseCase(AbTestService abTestService, BaseFragment baseFragment,
                                 ExtrasRepository extrasRepository, ChatAdProfileFetcher chatAdProfileFetcher) {
        super(abTestService, baseFragment);
        mExtrasRepository = extrasRepository;
        mChatAdProfileFetcher = chatAdProfileFetcher;
    }

    @Override
    protected Flowable<ChatProfile> buildUseCaseObservable(Params params) {
        // The id mapping runs when the stream is built, not when it is subscribed to, so each
        // build calls transformToChatUserId exactly once.
        return mChatAdProfileFetcher.getProfile(mExtrasRepository.transformToChatUserId(params.profileId), true).toFlowable(BackpressureStrategy.BUFFER);
    }

    public static final class Params {

        public final String profileId;

        private Params(String profileId) {
            this.profileId = profileId;
        }

        public static Params forProfile(String profileId) {
            return new Params(profileId);
        }
    }
}
