package com.syletia.panamera.domain.users.auth.presentation_contract;

public interface LoginBaseContract {

    interface IView {
        void openPhoneLogin();

        void askForSmsPermission();

        void finishAuthenticationFlow();

        void closeScreen();

        boolean isFromADPV();

        void openADPVPhoneLogin();

        void defaultAction();
    }

    /** A login step (phone, code, e-mail and password) as the presenter answers it. */
    interface IStepView {
        void showCodeStep();

        void showError(String message);
    }
}
