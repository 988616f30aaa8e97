/*
 * start loads the settings. showSettings copies sharePhone and passwordSet into fields, then draws
 * the items from them. Toggling sends the opposite of the last loaded sharePhone and redraws from
 * the reply. The password item opens the create or change screen by passwordSet. Failures hide
 * loading and show a generic error, and stop clears pending requests.
 */
package com.syletia.panamera.domain.users.myaccount.presentation_impl;

import com.google.gson.JsonObject;
import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.myaccount.presentation_contract.PrivacyContract;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.repository.UserSessionRepository;

/** Privacy: whether the user's phone is shown on their ads, and creating or changing their password. */
public class PrivacyPresenter {

    private final UserSessionRepository userSession;
    private final UsersApi api;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PrivacyContract.IView view;
    /**
     * Copies of the last settings reply, false until one arrives; the toggle and the password item
     * read them.
     */
    private boolean sharePhone;
    private boolean passwordSet;

    public PrivacyPresenter(UserSessionRepository userSession, UsersApi api) {
        this.userSession = userSession;
        this.api = api;
    }

    public void setView(PrivacyContract.IView view) {
        this.view = view;
    }

    public void start() {
        view.setActionBarTitle();
        view.showLoading();
        disposables.add(api.getSettings(userSession.getUserIdLogged())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSettings, this::showError));
    }

    public void stop() {
        disposables.clear();
    }

    private void showSettings(JsonObject settings) {
        view.hideLoading();
        // The reply must hold both keys as booleans.
        sharePhone = settings.get("sharePhone").getAsBoolean();
        passwordSet = settings.get("passwordSet").getAsBoolean();
        // The switch is enabled on every reply, whether from the load or from an update.
        view.setPhoneVisibilitySwitch(true);
        view.setSharePhoneItem(sharePhone);
        if (passwordSet) {
            view.setChangePasswordItem();
        } else {
            view.setCreatePasswordItem();
        }
    }

    private void showError(Throwable error) {
        view.hideLoading();
        view.showGenericError();
    }

    public void sharePhoneNumberChecked() {
        view.showLoading();
        // With sharePhone true, the body maps sharePhone to false. The reply goes through
        // showSettings, so it must have the same shape as the getSettings reply.
        disposables.add(api.updateSettings(userSession.getUserIdLogged(), Collections.singletonMap("sharePhone", !sharePhone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSettings, this::showError));
    }

    public void upsertPasswordItemClicked() {
        if (passwordSet) {
            view.showChangePasswordActivity();
        } else {
            view.showCreatePasswordActivity();
        }
    }

    /**
     * The request code is not read: any return marks the password set and switches the item to
     * change.
     */
    public void passwordChanged(int requestCode) {
        passwordSet = true;
        view.setChangePasswordItem();
        view.showChangePasswordSuccessMessage();
    }
}
