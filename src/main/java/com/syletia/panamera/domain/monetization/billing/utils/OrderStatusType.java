package com.syletia.panamera.domain.monetization.billing.utils;

/** The orders a list shows: those in force, or those that ended. */
public enum OrderStatusType {
    ACTIVE, EXPIRED;

    /** The state as the backend names it. */
    public String getValue() {
        return name();
    }
}
