package com.syletia.panamera.domain.users.common.entity;

import com.syletia.panamera.domain.users.kyc.entity.KycStatusAd;

import java.io.Serializable;

/** A user as the later generation shows one: the logged-in user, a seller, a follower. */
public class User implements Serializable {

    private final String id;
    private final String name;
    private KycStatusAd kycStatusAd;

    public User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public KycStatusAd getKycStatusAd() {
        return kycStatusAd;
    }
}
