/*
 * Google login view: GoogleAuthPresenter's start calls signIn, and once the backend answers, it
 * passes the user's id to saveSmartLockCredentials.
 */
package com.syletia.panamera.domain.users.auth.presentation_contract;

import com.syletia.panamera.domain.users.auth.entity.ConsentList;

public interface GoogleAuthContract {

    interface IViewGoogleAuthContract extends AuthContract.IView {
        void openLoginConsentScreen(String phone, ConsentList consentList);

        void saveSmartLockCredentials(String id);

        void signIn();

        void signOut();
    }
}
