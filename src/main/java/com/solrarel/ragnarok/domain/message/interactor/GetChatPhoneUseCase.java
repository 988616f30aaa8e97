/*
 * Looks up a phone number as a String for an ad and a profile. The profile id is first turned into
 * a chat user id by the extras repository. The fetcher's getPhone then receives the ad id, that
 * chat user id and the two extras maps. Its result is adapted into a buffered Flowable for the
 * shared UseCase base.
 */
package com.solrarel.ragnarok.domain.message.interactor;

import com.solrarel.ragnarok.common.rx.UseCase;
import com.solrarel.ragnarok.domain.repository.common.ChatAdProfileFetcher;
import com.solrarel.ragnarok.domain.repository.common.ExtrasRepository;

import dl.AbTestService;
import dl.BaseFragment;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.HashMap;

public class GetChatPhoneUseCase extends UseCase<String, GetChatPhoneUseCase.Params> {
    private ExtrasRepository mExtrasRepository;
    private ChatAdProfileFetcher mChatAdProfileFetcher;

    public GetChatPhoneUseCase(AbTestService abTestService, BaseFragment baseFragment,
                               ExtrasRepository extrasRepository, ChatAdProfileFetcher chatAdProfileFetcher) {
        super(abTestService, baseFragment);
        mExtrasRepository = extrasRepository;
        mChatAdProfileFetcher = chatAdProfileFetcher;

    }

    @Override
    public Flowable<String> buildUseCaseObservable(Params params) {
        // transformToChatUserId is evaluated as an argument while the stream is being built, so it
        // runs once per build, before anything subscribes.
        return mChatAdProfileFetcher.getPhone(params.adId,
                mExtrasRepository.transformToChatUserId(params.profileId), params.profileExtras,
                params.adExtras).toFlowable(BackpressureStrategy.BUFFER);
    }

    public static final class Params {
        public final String profileId;
        public final String adId;
        public final HashMap<String, Object> profileExtras;
        public final HashMap<String, Object> adExtras;

        /**
         * The constructor and forPhone both take adId first and profileId second, which is the
         * reverse of the order in which the fields are declared.
         */
        private Params(String adId, String profileId, HashMap<String, Object> profileExtras, HashMap<String, Object> adExtras) {
            this.profileId = profileId;
            this.adId = adId;
            this.profileExtras = profileExtras;
            this.adExtras = adExtras;
        }

        public static Params forPhone(String id, String profileId, HashMap<String, Object> profileExtras,
                                      HashMap<String, Object> adExtras) {
            return new Params(id, profileId, profileExtras, adExtras);
        }
    }
}
