package com.syletia.panamera.domain.buyers.review.entity;

/** The review wizard's steps, in the order it shows them. */
public enum ReviewStep {
    BOUGHT_IT
}
