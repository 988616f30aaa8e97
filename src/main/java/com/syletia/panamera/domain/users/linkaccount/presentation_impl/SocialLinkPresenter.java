/*
 * Subclasses fix the network name and what start does. The view then reports the account's token
 * through onSuccess, or a failure message through onError. onSuccess posts the token for the
 * logged-in user on the IO scheduler. On the main thread it closes the screen with the returned
 * user, or it routes the error through onError. destroy clears a pending request.
 */
package com.syletia.panamera.domain.users.linkaccount.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.linkaccount.presentation_contract.SocialLinkBaseContract;

import java.io.IOException;
import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.repository.UserSessionRepository;

/**
 * Links the account of a social network to the logged-in user: the backend takes the account's token and answers
 * the user, whom the screen hands back; a refusal or failure closes the screen with its message.
 */
abstract class SocialLinkPresenter {

    /**
     * Protected so that subclasses can drive the screen in start; setView must come first.
     */
    protected SocialLinkBaseContract.IView view;
    private final UsersApi api;
    private final UserSessionRepository userSession;
    private final String network;
    private final CompositeDisposable disposables = new CompositeDisposable();

    SocialLinkPresenter(UsersApi api, UserSessionRepository userSession, String network) {
        this.api = api;
        this.userSession = userSession;
        this.network = network;
    }

    public void setView(SocialLinkBaseContract.IView view) {
        this.view = view;
    }

    public abstract void start();

    public void stop() {
    }

    public void destroy() {
        disposables.clear();
    }

    public void onSuccess(String token) {
        // The method reference binds the view when the request is made, so setView must come
        // before onSuccess. An IOException picks the network message, and any other error picks
        // the generic one.
        disposables.add(api.linkSocialAccount(userSession.getUserIdLogged(), network, Collections.singletonMap("token", token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::closeActivityAndSetResult, error -> onError(error instanceof IOException
                        ? view.getNetworkErrorMessage() : view.getGenericErrorMessage())));
    }

    public void onError(String message) {
        view.closeActivityAndSetResultCancel(message);
    }
}
