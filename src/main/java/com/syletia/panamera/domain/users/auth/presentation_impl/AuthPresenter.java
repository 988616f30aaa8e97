package com.syletia.panamera.domain.users.auth.presentation_impl;

import com.google.gson.JsonObject;
import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.repository.UserSessionRepository;

/** A login: the user the backend answers becomes the app's logged-in user (the main version's session). */
abstract class AuthPresenter<V> {

    protected V view;
    final UsersApi api;
    private final UserSessionRepository userSession;
    final AuthTrackingService trackingService;
    final CompositeDisposable disposables = new CompositeDisposable();

    AuthPresenter(UsersApi api, UserSessionRepository userSession, AuthTrackingService trackingService) {
        this.api = api;
        this.userSession = userSession;
        this.trackingService = trackingService;
    }

    public void setView(V view) {
        this.view = view;
    }

    /** Logs in the user the request answers, tracked under its method; then done runs, or failed on an error. */
    void login(Single<JsonObject> request, String method, Consumer<JsonObject> done, Consumer<Throwable> failed) {
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    userSession.logIn(user.toString());
                    trackingService.loginSuccess(method);
                    done.accept(user);
                }, failed));
    }
}
