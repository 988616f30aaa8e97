package com.syletia.panamera.domain.buyers.common.entity.ad;

/** What is to be done with an ad's photo when the ad is saved. */
public enum Action {
    ADD
}
