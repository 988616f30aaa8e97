package com.syletia.panamera.domain.monetization.listings.utils;

/** Where a monetization screen was opened from. */
public enum FeatureOrigin {
    DEEP_LINK, LANDING_BUSINESS, MYORDERS
}
