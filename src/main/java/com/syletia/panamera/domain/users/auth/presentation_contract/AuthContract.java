package com.syletia.panamera.domain.users.auth.presentation_contract;

/** What the login screens (Google, Facebook, Smart Lock) have in common. */
public interface AuthContract {

    interface IView {
        void showLoading();

        void hideLoading();

        void showReactivateMessage();

        void showSnackBarText(String text);

        void closeActivityAndSetResultOk();

        void closeActivityAndSetResultCancel(String errorKey, String errorMessage);

        void goBack();
    }
}
