package com.syletia.panamera.domain.users.auth.presentation_impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.auth.presentation_contract.LoginBaseContract;
import com.syletia.panamera.domain.users.auth.repository.LoginResourcesRepository;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.repository.UserSessionRepository;
import retrofit2.HttpException;

/**
 * Logs the user in by a code sent to their phone or by e-mail and password; the user the backend answers
 * becomes the app's logged-in user (the main version's session) and the login screen's flow ends.
 */
public class LoginBasePresenter<V extends LoginBaseContract.IView> extends AuthPresenter<V> {

    private final LoginResourcesRepository resources;

    public LoginBasePresenter(UsersApi api, UserSessionRepository userSession, AuthTrackingService trackingService,
                              LoginResourcesRepository resources) {
        super(api, userSession, trackingService);
        this.resources = resources;
    }

    /** Forgets the requests of a login that is under way. */
    public void clearAuthState() {
        disposables.clear();
    }

    public void sendPhoneCode(String phone, LoginBaseContract.IStepView step) {
        disposables.add(api.sendLoginCode(body("phone", phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(step::showCodeStep, error -> step.showError(message(error))));
    }

    public void loginWithPhoneCode(String phone, String code, LoginBaseContract.IStepView step) {
        Map<String, Object> body = body("phone", phone);
        body.put("code", code);
        login(api.loginWithPhone(body), "phone", step);
    }

    public void loginWithEmail(String email, String password, LoginBaseContract.IStepView step) {
        Map<String, Object> body = body("email", email);
        body.put("password", password);
        login(api.loginWithEmail(body), "email", step);
    }

    private void login(Single<JsonObject> request, String method, LoginBaseContract.IStepView step) {
        login(request, method, user -> view.finishAuthenticationFlow(), error -> step.showError(message(error)));
    }

    private static Map<String, Object> body(String key, String value) {
        Map<String, Object> body = new HashMap<>();
        body.put(key, value);
        return body;
    }

    /** The backend's reason for a refusal, else the app's message for a network or other failure. */
    private String message(Throwable error) {
        if (error instanceof HttpException) {
            try {
                return JsonParser.parseString(((HttpException) error).response().errorBody().string())
                        .getAsJsonObject().get("detail").getAsString();
            } catch (IOException | RuntimeException e) {
                return resources.getGenericErrorMessage();
            }
        }
        return error instanceof IOException ? resources.getNetworkErrorMessage() : resources.getGenericErrorMessage();
    }
}
