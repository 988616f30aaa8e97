/*
 * Takes the verified phone and its code at construction; start fills the screen from them and from
 * the session's account. Merge and switch each need a button and then a confirmation. Confirming a
 * merge posts phone and code for the logged-in user. Confirming a switch ends the session here and
 * opens login. The two track methods send events with no parameters, and stop clears a pending
 * merge.
 */
package com.syletia.panamera.domain.users.mergeaccount.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;
import com.syletia.panamera.domain.users.mergeaccount.presentation_contract.MergeAccountContract;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.repository.UserSessionRepository;

/**
 * The phone the logged-in user verified (with the code sent to it) belongs to another account: merging makes the two
 * accounts one on the backend; switching logs out, for the user to log in to the other account; another phone goes
 * back to the phone entry.
 */
public class MergeAccountPresenter {

    private final UsersApi api;
    private final UserSessionRepository userSession;
    private final TrackingService trackingService;
    /**
     * Kept as given and sent unchanged with the merge.
     */
    private final String phone;
    private final String code;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MergeAccountContract.IView view;

    public MergeAccountPresenter(UsersApi api, UserSessionRepository userSession, TrackingService trackingService,
                                 String phone, String code) {
        this.api = api;
        this.userSession = userSession;
        this.trackingService = trackingService;
        this.phone = phone;
        this.code = code;
    }

    public void setView(MergeAccountContract.IView view) {
        this.view = view;
    }

    /** The screen names the phone and the account the user is logged in with (by e-mail, else by phone). */
    public void start() {
        String email = userSession.getUserEmail();
        // A null or empty e-mail counts as a phone account. With an e-mail set, the contact is the
        // label, a space and the e-mail. Without one, it is the label, a space and the session's
        // phone.
        boolean phoneAccount = email == null || email.isEmpty();
        String contact = view.getAccountTypeText(phoneAccount) + " " + (phoneAccount ? userSession.getUserPhone() : email);
        view.setUpActionBar();
        view.setTitle(phone, contact);
        view.showLinkAccountSubTitle(contact);
        view.showLinkAccountImage(contact);
        // The posting image is hidden here, and only the link account image shows.
        view.hidePostingImage();
        view.showMergeAccountButton(contact);
        view.showSwitchAccountsButton(contact);
        view.setChangePhoneButtonText(phone);
    }

    public void stop() {
        disposables.clear();
    }

    public void mergeAccountButtonClicked() {
        view.openMergeAccountDialog();
    }

    public void confirmMergeAccountButtonClicked() {
        Map<String, Object> merge = new HashMap<>();
        merge.put("phone", phone);
        merge.put("code", code);
        view.showLoading();
        // The reply carries no value. Either path hides loading first, then either closes the
        // merge or shows an error and leaves the user on the screen to try again.
        disposables.add(api.mergeAccount(userSession.getUserIdLogged(), merge)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    view.hideLoading();
                    view.finishMergeAccount();
                }, error -> {
                    view.hideLoading();
                    view.showError();
                }));
    }

    public void switchAccountButtonClicked() {
        view.openSwitchAccountDialog();
    }

    public void confirmSwitchAccountButtonClicked() {
        // The session ends before navigating, so login starts with no user.
        userSession.logout();
        view.goToLoginScreen();
    }

    public void anotherPhoneButtonClicked() {
        view.goToEnterPhoneScreen();
    }

    public void trackBackButtonClicked() {
        // An empty map, so the event carries only its name.
        trackingService.trackEvent("account_merge_back", Collections.<String, Object>emptyMap());
    }

    public void trackCancelDialogButtonClicked() {
        trackingService.trackEvent("account_merge_cancel", Collections.<String, Object>emptyMap());
    }
}
