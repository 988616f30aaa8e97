package com.syletia.panamera.domain.users.kyc.presentation_contract;

/** The KYC onboarding screen as its presenter drives it. */
public interface KycOnboardingContract {

    interface IView {
        void showAnimationStepFragment();

        void slideAnimationStepFragment();

        void showFullProposition();

        void finishResultOk();

        void finishResultCancelled();
    }
}
