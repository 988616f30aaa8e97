package com.syletia.panamera.domain.monetization.billing.utils;

/** The orders a user's order list shows. */
public enum OrderStatusType {
    ACTIVE, SCHEDULED, EXPIRED
}
