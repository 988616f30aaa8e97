/*
 * Asks the backend for the user's ordered packages in one status, wraps the list as a
 * ConsumptionPackages inside a listing response, and delivers it to the caller's observer on the
 * main thread.
 */
package com.syletia.panamera.domain.monetization.billing.usecase;

import com.syletia.panamera.data.monetization.MonetizationClient;
import com.syletia.panamera.domain.monetization.listings.entity.BaseMonetizationListingResponse;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackages;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.interactor.UseCaseObserver;

/** The packages of a user's orders in the given state, from the backend. */
public class GetUserOrdersUseCase {

    public void execute(UseCaseObserver<BaseMonetizationListingResponse<ConsumptionPackages>> observer, Params params) {
        // Turned into an Observable for the observer passed in, which gets the one response and
        // then completion, or the error.
        MonetizationClient.get().getOrderedPackages(params.userId, params.status)
                .map(packages -> new BaseMonetizationListingResponse<>(new ConsumptionPackages(packages)))
                .toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static class Params {
        final String userId;
        /**
         * A backend status name, e.g. ACTIVE from OrderStatusType.ACTIVE.getValue().
         */
        final String status;

        public Params(String userId, String status) {
            this.userId = userId;
            this.status = status;
        }
    }
}
