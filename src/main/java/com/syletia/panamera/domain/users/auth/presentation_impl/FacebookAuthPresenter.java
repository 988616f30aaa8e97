package com.syletia.panamera.domain.users.auth.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.auth.presentation_contract.FacebookAuthContract;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;

import java.util.Collections;

import olx.com.delorean.domain.repository.UserSessionRepository;

/**
 * Logs in the user of the Facebook account that logged in: the backend takes the account's access token and answers
 * its user, who becomes the app's logged-in user; the account is then offered to Smart Lock and the screen closes.
 */
public class FacebookAuthPresenter extends AuthPresenter<FacebookAuthContract.IViewFacebookAuthContract> {

    public FacebookAuthPresenter(UsersApi api, UserSessionRepository userSession, AuthTrackingService trackingService) {
        super(api, userSession, trackingService);
    }

    public void start() {
        view.initializeFacebook();
        view.openFacebook();
    }

    public void onFacebookSuccess(String accessToken) {
        view.showLoading();
        login(api.loginWithFacebook(Collections.singletonMap("token", accessToken)), "facebook", user -> {
            view.saveSmartLockCredentials(user.get("id").getAsString());
            view.closeActivityAndSetResultOk();
        }, error -> onFacebookError(error.getMessage()));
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
