package com.syletia.panamera.domain.monetization.common.utils;

/** Why a monetization call failed: no connection, the backend refused it (with its message), or something else. */
public enum MonetizationError {
    NETWORK, API_FAILURE, UNKNOWN
}
