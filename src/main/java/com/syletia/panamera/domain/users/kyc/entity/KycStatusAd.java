package com.syletia.panamera.domain.users.kyc.entity;

import java.io.Serializable;

/** The user's KYC state as the backend keeps it: none, pending (documents sent), verified or rejected. */
public class KycStatusAd implements Serializable {

    private String status;

    public KycStatusAd(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
