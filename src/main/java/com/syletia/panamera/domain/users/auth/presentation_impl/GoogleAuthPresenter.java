package com.syletia.panamera.domain.users.auth.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.auth.presentation_contract.GoogleAuthContract;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;

import java.util.Collections;

import olx.com.delorean.domain.repository.UserSessionRepository;

/**
 * Logs in the user of the Google account that signed in: the backend takes the account's ID token and answers
 * its user, who becomes the app's logged-in user (the main version's session); the account is then offered to
 * Smart Lock and the screen closes.
 */
public class GoogleAuthPresenter extends AuthPresenter<GoogleAuthContract.IViewGoogleAuthContract> {

    public GoogleAuthPresenter(UsersApi api, UserSessionRepository userSession, AuthTrackingService trackingService) {
        super(api, userSession, trackingService);
    }

    public void start() {
        performLogin();
    }

    public void performLogin() {
        view.signIn();
    }

    public void onGoogleSuccess(String idToken) {
        view.showLoading();
        login(api.loginWithGoogle(Collections.singletonMap("token", idToken)), "google", user -> {
            view.saveSmartLockCredentials(user.get("id").getAsString());
            view.closeActivityAndSetResultOk();
        }, error -> onGoogleError(error.getMessage()));
    }

    public void onGoogleError(String message) {
        view.closeActivityAndSetResultCancel("google", message);
    }
}
