package com.syletia.panamera.domain.buyers.common.entity.ad;

/** Where an ad's photo stands with the backend. */
public enum Status {
    PENDING
}
