/*
 * Posts the request to submitKyc for the logged-in user. It subscribes on the IO scheduler and
 * delivers to the observer on the Android main thread. Each call's subscription joins a
 * CompositeDisposable, which dispose clears.
 */
package com.syletia.panamera.domain.users.kyc.usecase;

import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.common.entity.User;
import com.syletia.panamera.domain.users.kyc.entity.KycRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.interactor.UseCaseObserver;
import olx.com.delorean.domain.repository.UserSessionRepository;

/** Sends the logged-in user's KYC documents; the observer gets the user back with their KYC state. */
public class KycUseCase {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final UsersApi api;
    private final UserSessionRepository userSession;

    public KycUseCase(UsersApi api, UserSessionRepository userSession) {
        this.api = api;
        this.userSession = userSession;
    }

    public void execute(UseCaseObserver<User> observer, KycRequest request) {
        // The Single becomes an Observable so the UseCaseObserver can subscribe; its onNext
        // receives the user.
        disposables.add(api.submitKyc(userSession.getUserIdLogged(), request)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void dispose() {
        // clear, unlike dispose, leaves the composite usable, so execute still works after this
        // call.
        disposables.clear();
    }
}
