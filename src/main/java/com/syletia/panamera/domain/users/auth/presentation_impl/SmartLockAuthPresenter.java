package com.syletia.panamera.domain.users.auth.presentation_impl;

import com.google.gson.JsonObject;
import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.auth.presentation_contract.SmartLockAuthContract;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.repository.UserSessionRepository;

/**
 * Logs in with the credential Smart Lock keeps: a password one (e-mail or phone), a Google one by its ID token, or
 * Facebook through its login screen. The user the backend answers becomes the app's logged-in user; a refused
 * credential is no longer offered on its own, and the screen closes with the reason.
 */
public class SmartLockAuthPresenter {

    private SmartLockAuthContract.IViewSmartLockAuthContract view;
    private final UsersApi api;
    private final UserSessionRepository userSession;
    private final AuthTrackingService trackingService;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SmartLockAuthPresenter(UsersApi api, UserSessionRepository userSession, AuthTrackingService trackingService) {
        this.api = api;
        this.userSession = userSession;
        this.trackingService = trackingService;
    }

    public void setView(SmartLockAuthContract.IViewSmartLockAuthContract view) {
        this.view = view;
    }

    /** Nothing shows before the credentials come. */
    public void start() {
    }

    public void requestedCredentials() {
        view.requestCredentials();
    }

    public void performLogin() {
        view.requestCredentials();
    }

    public void emailCredentialsRetrieved(String email, String password, String origin) {
        login(api.loginWithEmail(credentials("email", email, password)), "email");
    }

    public void phoneCredentialsRetrieved(String phone, String password, String origin) {
        login(api.loginWithPhone(credentials("phone", phone, password)), "phone");
    }

    public void googleCredentialsRetrieved(String idToken, String origin) {
        login(api.loginWithGoogle(Collections.singletonMap("token", idToken)), "google");
    }

    public void facebookCredentialsRetrieved(String origin) {
        view.openFacebookLogin();
    }

    public void trackSmartLockResponse(String origin) {
        trackingService.smartLockResponse(origin);
    }

    public void requestedCredentialsError(String message) {
        view.closeActivityAndSetResultCancel("smart_lock", message);
    }

    public void requestCredentialsDismissed(String flow) {
        view.closeActivity();
    }

    public void loginFailed(String errorKey, String errorMessage) {
        view.closeActivityAndSetResultCancel(errorKey, errorMessage);
    }

    private void login(Single<JsonObject> request, String method) {
        view.showLoading();
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    userSession.logIn(user.toString());
                    trackingService.loginSuccess(method);
                    view.closeActivityAndSetResultOk();
                }, error -> {
                    view.disableAutoLogin();
                    loginFailed(method, error.getMessage());
                }));
    }

    private static Map<String, Object> credentials(String key, String id, String password) {
        Map<String, Object> body = new HashMap<>();
        body.put(key, id);
        body.put("password", password);
        return body;
    }
}
