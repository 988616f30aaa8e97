package com.syletia.panamera.domain.users.common.entity;

import com.syletia.panamera.domain.buyers.common.entity.ad.PhotoSize;
import com.syletia.panamera.domain.users.kyc.entity.KycStatusAd;

import com.solrarel.ragnarok.domain.entity.user.Dealer;

import java.io.Serializable;

/** A user as the later generation shows one: the logged-in user, a seller, a follower. */
public class User implements Serializable {

    private String image;
    private final String id;
    private final String name;
    private KycStatusAd kycStatusAd;
    private boolean business;
    private String phone;
    private Dealer dealer;

    public User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    /** The address of the user's photo at the given size; null while the user has none. */
    public String getFirstImage(PhotoSize size) {
        return image;
    }

    public String getName() {
        return name;
    }

    /** Whether the user sells as a business (a professional account). */
    public boolean isBusiness() {
        return business;
    }

    /** The user's phone as far as it is shown, or null. */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** The dealer the user sells for, or null for a private seller. */
    public Dealer getDealer() {
        return dealer;
    }

    /** The state of the user's identity check (KYC), or null before one. */
    public KycStatusAd getKycStatusAd() {
        return kycStatusAd;
    }

    public void setKycStatusAd(KycStatusAd kycStatusAd) {
        this.kycStatusAd = kycStatusAd;
    }
}
