package com.syletia.panamera.domain.monetization.listings.utils;

/** Where a monetization screen was opened from. */
public enum FeatureOrigin {
    MYORDERS, LANDING_BUSINESS, DEEP_LINK
}
