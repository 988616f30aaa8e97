/*
 * Exposes the extras repository's user preferences stream, wrapped in ErrorConsumer, through the
 * shared UseCase base. The parameter type is Void, so the only value a caller can pass is null.
 */
package com.solrarel.ragnarok.domain.message.interactor;

import com.solrarel.ragnarok.common.rx.ErrorConsumer;
import com.solrarel.ragnarok.common.rx.UseCase;
import com.solrarel.ragnarok.domain.entity.user.UserPreferences;
import com.solrarel.ragnarok.domain.repository.common.ExtrasRepository;

import dl.AbTestService;
import dl.BaseFragment;

import io.reactivex.Flowable;

public class GetUserPreferencesUseCase extends UseCase<ErrorConsumer<UserPreferences>, Void> {

    private ExtrasRepository extrasRepository;

    public GetUserPreferencesUseCase(AbTestService abTestService, BaseFragment baseFragment,
                                     ExtrasRepository extrasRepository) {
        super(abTestService, baseFragment);
        this.extrasRepository = extrasRepository;
    }

    @Override
    public Flowable<ErrorConsumer<UserPreferences>> buildUseCaseObservable(Void unit) {
        // The unit argument is ignored here, because the repository call takes no input.
        return extrasRepository.getUserPreferences();
    }
}
