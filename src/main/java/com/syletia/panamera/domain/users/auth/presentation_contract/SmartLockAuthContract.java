package com.syletia.panamera.domain.users.auth.presentation_contract;

import com.syletia.panamera.domain.users.auth.entity.ConsentList;

public interface SmartLockAuthContract {

    interface IViewSmartLockAuthContract {
        void disableAutoLogin();

        void goBack();

        void closeActivity();

        void openFacebookLogin();

        void showLoading();

        void hideLoading();

        void showReactivateMessage();

        void openLoginConsentScreen(String phone, ConsentList consentList);

        void showSnackBarText(String text);

        void closeActivityAndSetResultOk();

        void closeActivityAndSetResultCancel(String errorKey, String errorMessage);

        void requestCredentials();
    }
}
