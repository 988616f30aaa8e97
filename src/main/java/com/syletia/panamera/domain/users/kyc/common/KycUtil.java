package com.syletia.panamera.domain.users.kyc.common;

import com.syletia.panamera.domain.users.common.entity.User;
import com.syletia.panamera.domain.users.kyc.entity.KycVerificationStatus;

import java.util.List;

/** A user's identity check (KYC) state, and where the check applies. */
public final class KycUtil {

    private KycUtil() {
    }

    public static boolean isKycBanned(User user) {
        return hasStatus(user, "banned");
    }

    public static boolean isKycVerified(User user) {
        return hasStatus(user, KycVerificationStatus.VERIFIED.getValue());
    }

    /** Whether the rules (the categories that ask for the check) apply to an ad of the category. */
    public static boolean isKycApplicable(List<String> rules, String categoryId, String cityId) {
        return rules.contains(categoryId);
    }

    private static boolean hasStatus(User user, String status) {
        return user.getKycStatusAd() != null && status.equals(user.getKycStatusAd().getStatus());
    }
}
