package com.syletia.panamera.domain.users.auth.presentation_contract;

public interface FacebookAuthContract {

    interface IViewFacebookAuthContract {
        void initializeFacebook();

        void openFacebook();

        void saveSmartLockCredentials(String id);

        void showLoading();

        void hideLoading();

        void showReactivateMessage();

        void showSnackBarText(String text);

        void closeActivityAndSetResultOk();

        void closeActivityAndSetResultCancel(String errorKey, String errorMessage);

        void goBack();
    }
}
