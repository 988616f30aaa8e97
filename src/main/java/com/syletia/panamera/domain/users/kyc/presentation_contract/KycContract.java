/*
 * Callbacks KycUploadPresenter makes on its screen: onboarding, the camera prompt, one step screen
 * at a time with its 1-based position and the step total, loading, the retry prompt and the
 * outcome.
 */
package com.syletia.panamera.domain.users.kyc.presentation_contract;

import com.syletia.panamera.domain.users.common.entity.User;
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper;
import com.syletia.panamera.domain.users.kyc.presentation_impl.KycUploadPresenter;

/** The KYC upload screen as its presenter drives it. */
public interface KycContract {

    interface IView {
        void showKycOnboarding();

        void askForCameraPermission();

        void showInitialFragment(KycStepsWrapper kycStepWrapper, int position, int total);

        void showNextKycFragment(KycStepsWrapper kycStepWrapper, int position, int total);

        void showLoading();

        void hideLoading();

        void showRetryPopup(KycUploadPresenter.Failure code);

        void notifyKycSuccessful(User user);

        void notifyKycFailed();

        /**
         * Called when a picture's path is not a regular file; no retry prompt comes with it.
         */
        void notifyKycFailedInternal();
    }
}
