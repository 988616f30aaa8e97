package com.syletia.panamera.domain.users;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.users.common.entity.User;

import olx.com.delorean.domain.service.ab.ABTestService;

/** Rules about users that several screens share. */
public final class Utils {

    private Utils() {
    }

    /** Whether a user must verify their phone before contacting the seller of the ad. */
    public static boolean isPhoneVerificationApplicable(ABTestService abTestService, AdItem adItem) {
        return abTestService.isAutomaticPhoneVerificationEnabled();
    }

    public static boolean isDealer(User user) {
        return user.getDealer() != null;
    }
}
