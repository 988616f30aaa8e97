package com.syletia.panamera.domain.users.auth.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.auth.presentation_contract.FacebookAuthContract;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.repository.UserSessionRepository;

/**
 * Logs in the user of the Facebook account that logged in: the backend takes the account's access token and answers
 * its user, who becomes the app's logged-in user; the account is then offered to Smart Lock and the screen closes.
 */
public class FacebookAuthPresenter {

    private FacebookAuthContract.IViewFacebookAuthContract view;
    private final UsersApi api;
    private final UserSessionRepository userSession;
    private final AuthTrackingService trackingService;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public FacebookAuthPresenter(UsersApi api, UserSessionRepository userSession, AuthTrackingService trackingService) {
        this.api = api;
        this.userSession = userSession;
        this.trackingService = trackingService;
    }

    public void setView(FacebookAuthContract.IViewFacebookAuthContract view) {
        this.view = view;
    }

    public void start() {
        view.initializeFacebook();
        view.openFacebook();
    }

    public void onFacebookSuccess(String accessToken) {
        view.showLoading();
        disposables.add(api.loginWithFacebook(Collections.singletonMap("token", accessToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    userSession.logIn(user.toString());
                    trackingService.loginSuccess("facebook");
                    view.saveSmartLockCredentials(user.get("id").getAsString());
                    view.closeActivityAndSetResultOk();
                }, error -> onFacebookError(error.getMessage())));
    }

    public void onFacebookError(String message) {
        view.closeActivityAndSetResultCancel("facebook", message);
    }

    /** The user left Facebook's login: back where they came from, with nothing to report. */
    public void onFacebookCancel() {
        view.goBack();
    }

    public void stop() {
    }

    public void onDestroy() {
        disposables.dispose();
    }
}
