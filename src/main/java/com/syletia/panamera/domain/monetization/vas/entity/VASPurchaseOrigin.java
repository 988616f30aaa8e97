package com.syletia.panamera.domain.monetization.vas.entity;

/** The screen a purchase started from. */
public enum VASPurchaseOrigin {
    MY_ORDERS
}
