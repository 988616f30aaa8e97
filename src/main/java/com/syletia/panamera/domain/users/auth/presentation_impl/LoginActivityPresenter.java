package com.syletia.panamera.domain.users.auth.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.auth.presentation_contract.LoginBaseContract;
import com.syletia.panamera.domain.users.auth.repository.LoginResourcesRepository;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;

import olx.com.delorean.domain.repository.UserSessionRepository;

/** The login hub: whatever the user answers to the SMS permission, the phone login opens (with the permission the code is read by itself). */
public class LoginActivityPresenter extends LoginBasePresenter<LoginBaseContract.IView> {

    public LoginActivityPresenter(UsersApi api, UserSessionRepository userSession, AuthTrackingService trackingService,
                                  LoginResourcesRepository resources) {
        super(api, userSession, trackingService, resources);
    }

    public void smsPermissionAccepted() {
        view.openPhoneLogin();
    }

    public void smsPermissionDeniedClicked() {
        view.openPhoneLogin();
    }

    public void smsPermissionNeverAskAgainClicked() {
        view.openPhoneLogin();
    }
}
