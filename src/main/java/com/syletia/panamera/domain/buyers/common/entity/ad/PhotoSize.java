package com.syletia.panamera.domain.buyers.common.entity.ad;

/** The size of a photo to load. */
public enum PhotoSize {
    BIG
}
