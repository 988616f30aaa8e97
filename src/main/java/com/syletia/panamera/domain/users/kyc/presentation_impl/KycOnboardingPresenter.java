package com.syletia.panamera.domain.users.kyc.presentation_impl;

import com.syletia.panamera.domain.users.kyc.presentation_contract.KycOnboardingContract;

/** The KYC onboarding: it tells why the pictures are asked for; once the user goes on, the flow may start. */
public class KycOnboardingPresenter {

    private KycOnboardingContract.IView view;

    public void setView(KycOnboardingContract.IView view) {
        this.view = view;
    }

    public void start() {
        view.showFullProposition();
    }

    public void fullPropositionComplete() {
        view.finishResultOk();
    }
}
