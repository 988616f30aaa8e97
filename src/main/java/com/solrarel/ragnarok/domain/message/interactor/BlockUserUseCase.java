/*
 * Hands a user id to the extras repository's blockUser call and exposes the resulting
 * Acknowledgement stream through the shared UseCase base, which is built from the A/B test service
 * and fragment passed to the constructor.
 */
package com.solrarel.ragnarok.domain.message.interactor;

import com.solrarel.ragnarok.common.rx.Acknowledgement;
import com.solrarel.ragnarok.common.rx.UseCase;
import com.solrarel.ragnarok.domain.repository.common.ExtrasRepository;

import dl.AbTestService;
import dl.BaseFragment;

import io.reactivex.Flowable;

public class BlockUserUseCase extends UseCase<Acknowledgement, String> {
    private final ExtrasRepository mExtrasRepository;

    public BlockUserUseCase(AbTestService abTestService, BaseFragment baseFragment, ExtrasRepository extrasRepository) {
        super(abTestService, baseFragment);
        this.mExtrasRepository = extrasRepository;
    }

    @Override
    public Flowable<Acknowledgement> buildUseCaseObservable(String userId) {
        return mExtrasRepository.blockUser(userId);
    }
}
