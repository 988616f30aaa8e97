/*
 * SmartLockSaveCredentialsPresenter calls saveCredentials on start, then showNextActivity with
 * whatever result code followed.
 */
package com.syletia.panamera.domain.users.auth.presentation_contract;

public interface SmartLockSaveCredentialsContract {

    interface IView {
        void showNextActivity(int resultCode);

        void saveCredentials();
    }
}
