package com.syletia.panamera.domain.users.auth.presentation_impl;

import com.syletia.panamera.domain.users.auth.presentation_contract.SmartLockSaveCredentialsContract;

/** Saves the screen's credential to Smart Lock and closes the screen with the result code the save ended with. */
public class SmartLockSaveCredentialsPresenter {

    private SmartLockSaveCredentialsContract.IView view;

    public void setView(SmartLockSaveCredentialsContract.IView view) {
        this.view = view;
    }

    public void start() {
        view.saveCredentials();
    }

    public void savedCredentials(int resultCode) {
        view.showNextActivity(resultCode);
    }

    public void saveCredentialsDismissed(int resultCode, String flow) {
        view.showNextActivity(resultCode);
    }

    public void savedCredentialsError(String message, int resultCode) {
        view.showNextActivity(resultCode);
    }
}
