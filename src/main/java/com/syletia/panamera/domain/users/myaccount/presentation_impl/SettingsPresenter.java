/*
 * start draws the list without password entries and shows the communication preference only to a
 * logged-in user. It then loads settings to redraw the list with the password state; a failed load
 * silently keeps the first list. Each button opens a screen or a confirmation dialog, and the
 * confirmations do the work. Logout ends the session locally, and deactivate asks the backend
 * before ending it. The logout-all answer asks the backend, ends the session, opens home and
 * closes this screen.
 */
package com.syletia.panamera.domain.users.myaccount.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.myaccount.presentation_contract.SettingsContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.repository.UserSessionRepository;

/** The settings hub: opens the settings screens, logs out here or everywhere, deactivates the account. */
public class SettingsPresenter {

    /**
     * The answer of the logout-all confirmation dialog; only LOG_OUT acts.
     */
    public enum Action { LOG_OUT, CANCEL }

    private final UserSessionRepository userSession;
    private final UsersApi api;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SettingsContract.IView view;

    public SettingsPresenter(UserSessionRepository userSession, UsersApi api) {
        this.userSession = userSession;
        this.api = api;
    }

    public void setView(SettingsContract.IView view) {
        this.view = view;
    }

    public void start() {
        view.setActionBarTitle();
        view.setListItems(false, false);
        view.showCommunicationPreference(userSession.isUserLogged());
        disposables.add(api.getSettings(userSession.getUserIdLogged())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(settings -> view.setListItems(true, settings.get("passwordSet").getAsBoolean()), error -> { }));
    }

    /**
     * originSource is not read; only the flag matters, and it opens the logout-all dialog.
     */
    public void handleIntentFlags(String originSource, boolean showLogoutAllDialog) {
        if (showLogoutAllDialog) {
            view.showLogoutAllConfirmationDialog();
        }
    }

    public void privacyButtonClicked() {
        view.openPrivacy();
    }

    public void notificationsButtonClicked() {
        view.openNotifications();
    }

    public void communicationPreferencesButtonClicked() {
        view.openCommunicationPreference();
    }

    public void logoutButtonClicked() {
        view.showLogoutConfirmDialog();
    }

    public void logoutFromAllDevicesButtonClicked() {
        view.showLogoutAllConfirmationDialog();
    }

    public void deactivateButtonClicked() {
        view.showDeactivateConfirmDialog();
    }

    public void logoutConfirmClicked() {
        // Only the session ends; the view is not called here.
        userSession.logout();
    }

    public void deactivateConfirmClicked() {
        // On success the session ends with no view call. On failure an error message shows and the
        // session stays.
        disposables.add(api.deactivate(userSession.getUserIdLogged())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> userSession.logout(), error -> view.showErrorMessage()));
    }

    public void deactivateCancelClicked() {
    }

    public void onConfirmationDialogAction(Action action) {
        // CANCEL returns here, before any loading or request.
        if (action != Action.LOG_OUT) {
            return;
        }
        view.showLoading();
        disposables.add(api.logoutFromAllDevices(userSession.getUserIdLogged())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    view.hideLoading();
                    // Loading hides first, then the session ends before home opens and this screen
                    // closes.
                    userSession.logout();
                    view.openHome();
                    view.closeView();
                }, error -> {
                    view.hideLoading();
                    view.showErrorMessage();
                }));
    }
}
