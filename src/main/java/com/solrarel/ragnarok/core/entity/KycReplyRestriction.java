package com.solrarel.ragnarok.core.entity;

/** Whether the user's replies to ads are restricted, and whether an identity check (KYC) lifts the restriction. */
public class KycReplyRestriction {

    private final boolean active;
    private final boolean kycRequired;

    public KycReplyRestriction(boolean active, boolean kycRequired) {
        this.active = active;
        this.kycRequired = kycRequired;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isKycRequired() {
        return kycRequired;
    }
}
