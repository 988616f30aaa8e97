/*
 * Smart Lock login view: SmartLockAuthPresenter asks it for credentials, sends Facebook ones to
 * openFacebookLogin, and calls disableAutoLogin when the backend refuses one.
 */
package com.syletia.panamera.domain.users.auth.presentation_contract;

import com.syletia.panamera.domain.users.auth.entity.ConsentList;

public interface SmartLockAuthContract {

    interface IViewSmartLockAuthContract extends AuthContract.IView {
        void disableAutoLogin();

        void closeActivity();

        void openFacebookLogin();

        void openLoginConsentScreen(String phone, ConsentList consentList);

        void requestCredentials();
    }
}
