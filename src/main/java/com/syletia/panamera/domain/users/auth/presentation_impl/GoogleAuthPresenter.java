package com.syletia.panamera.domain.users.auth.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.auth.presentation_contract.GoogleAuthContract;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.repository.UserSessionRepository;

/**
 * Logs in the user of the Google account that signed in: the backend takes the account's ID token and answers
 * its user, who becomes the app's logged-in user (the main version's session); the account is then offered to
 * Smart Lock and the screen closes.
 */
public class GoogleAuthPresenter {

    private GoogleAuthContract.IViewGoogleAuthContract view;
    private final UsersApi api;
    private final UserSessionRepository userSession;
    private final AuthTrackingService trackingService;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GoogleAuthPresenter(UsersApi api, UserSessionRepository userSession, AuthTrackingService trackingService) {
        this.api = api;
        this.userSession = userSession;
        this.trackingService = trackingService;
    }

    public void setView(GoogleAuthContract.IViewGoogleAuthContract view) {
        this.view = view;
    }

    public void start() {
        performLogin();
    }

    public void performLogin() {
        view.signIn();
    }

    public void onGoogleSuccess(String idToken) {
        view.showLoading();
        disposables.add(api.loginWithGoogle(Collections.singletonMap("token", idToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    userSession.logIn(user.toString());
                    trackingService.loginSuccess("google");
                    view.saveSmartLockCredentials(user.get("id").getAsString());
                    view.closeActivityAndSetResultOk();
                }, error -> onGoogleError(error.getMessage())));
    }

    public void onGoogleError(String message) {
        view.closeActivityAndSetResultCancel("google", message);
    }
}
