package com.syletia.panamera.domain.users.common.repository;

import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper;

import java.util.ArrayList;

/** The features the backend turns on or off for this market. */
public interface FeatureToggleService {

    boolean shouldShowKycOnboardingScreen();

    /** The pictures the KYC flow takes, or null when the market has none. */
    ArrayList<KycStepsWrapper> getKycSteps();
}
