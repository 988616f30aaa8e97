package com.syletia.panamera.domain.users.kyc.entity;

/** A picture the KYC flow takes: the user's face, then each side of their ID. */
public enum KycStep {
    SELFIE, ID_FRONT, ID_BACK
}
