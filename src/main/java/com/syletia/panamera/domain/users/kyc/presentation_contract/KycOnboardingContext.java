package com.syletia.panamera.domain.users.kyc.presentation_contract;

/** What the KYC onboarding's steps tell their screen. */
public interface KycOnboardingContext {

    void fullPropositionComplete();
}
