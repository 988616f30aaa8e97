/*
 * Fetches a chat ad by its id through the ad/profile fetcher and adapts the fetcher's result into
 * a Flowable for the shared UseCase base. Params can only be created through forFullAd, which
 * carries just the ad id.
 */
package com.solrarel.ragnarok.domain.message.interactor;

import com.solrarel.ragnarok.common.rx.UseCase;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.repository.common.ChatAdProfileFetcher;

import dl.AbTestService;
import dl.BaseFragment;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class GetChatAdUseCase extends UseCase<ChatAd,GetChatAdUseCase.Params> {

    private ChatAdProfileFetcher mChatAdProfileFetcher;

    public GetChatAdUseCase(AbTestService abTestService, BaseFragment baseFragment,
                            ChatAdProfileFetcher chatAdProfileFetcher) {
        super(abTestService, baseFragment);
        mChatAdProfileFetcher = chatAdProfileFetcher;
    }

    @Override
    protected Flowable<ChatAd> buildUseCaseObservable(Params params) {
        // The second argument to getAd is always false here. toFlowable with BUFFER holds every
        // item the source emits until the subscriber requests it.
        return mChatAdProfileFetcher.getAd(params.adId, false).toFlowable(BackpressureStrategy.BUFFER);
    }

    public static final class Params {

        public final String adId;

        /**
         * The constructor is private, so Params instances come only from the forFullAd factory.
         */
        private Params(String id) {
            this.adId = id;
        }

        public static Params forFullAd(String adId) {
            return new Params(adId);
        }
    }
}
