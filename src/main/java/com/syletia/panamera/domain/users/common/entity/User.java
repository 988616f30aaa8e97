package com.syletia.panamera.domain.users.common.entity;

/** A user as the later generation shows one: the logged-in user, a seller, a follower. */
public class User {

    private final String id;
    private final String name;
    private KycStatusAd kycStatusAd;
    private boolean business;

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

    /** Whether the user sells as a business (a professional account). */
    public boolean isBusiness() {
        return business;
    }

    /** The state of the user's identity check (KYC), or null before one. */
    public KycStatusAd getKycStatusAd() {
        return kycStatusAd;
    }

    public static class KycStatusAd {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
