package com.syletia.panamera.domain.monetization.listings.utils;

/** Which packages a listing offers: all, those that raise the ad limit, or featured ads. */
public enum MonetizationFeatureCodes {
    ALL, LIMIT, FA
}
