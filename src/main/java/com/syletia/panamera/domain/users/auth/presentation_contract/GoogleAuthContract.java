package com.syletia.panamera.domain.users.auth.presentation_contract;

import com.syletia.panamera.domain.users.auth.entity.ConsentList;

public interface GoogleAuthContract {

    interface IViewGoogleAuthContract {
        void openLoginConsentScreen(String phone, ConsentList consentList);

        void saveSmartLockCredentials(String id);

        void signIn();

        void showLoading();

        void hideLoading();

        void showReactivateMessage();

        void showSnackBarText(String text);

        void closeActivityAndSetResultOk();

        void closeActivityAndSetResultCancel(String errorKey, String errorMessage);

        void goBack();

        void signOut();
    }
}
