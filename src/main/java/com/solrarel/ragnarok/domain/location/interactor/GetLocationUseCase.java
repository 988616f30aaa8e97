/*
 * Wraps the location repository in the shared UseCase base so a caller gets a Flowable of
 * Location. Of the values in Params, only the timeout is passed to the repository. Params can be
 * built with a default timeout when none is given.
 */
package com.solrarel.ragnarok.domain.location.interactor;

import com.solrarel.ragnarok.common.rx.UseCase;
import com.solrarel.ragnarok.domain.entity.location.Location;
import com.solrarel.ragnarok.domain.repository.location.LocationRepository;

import dl.AbTestService;
import dl.BaseFragment;

import io.reactivex.Flowable;

public class GetLocationUseCase extends UseCase<Location, GetLocationUseCase.Params> {

    private final LocationRepository locationRepository;

    public GetLocationUseCase(AbTestService abTestService, BaseFragment baseFragment,
                              LocationRepository locationRepository) {
        super(abTestService, baseFragment);
        this.locationRepository = locationRepository;
    }

    @Override
    protected Flowable<Location> buildUseCaseObservable(Params params) {
        return locationRepository.getLocation(params.timeout);
    }

    public static class Params {
        private boolean useGPS;
        private int timeout;

        public Params(boolean useGPS, int timeout) {
            this.useGPS = useGPS;
            this.timeout = timeout;
        }

        public static Params with(boolean useGPS) {
            return with(useGPS, null);
        }

        public static Params with(boolean useGPS, Integer timeout) {
            // A null timeout falls back to 15, so with(true) yields Params(true, 15), while
            // with(true, 30) keeps 30.
            int t =  timeout != null ? timeout : 15;
            return new Params(useGPS, t);
        }
    }
}
