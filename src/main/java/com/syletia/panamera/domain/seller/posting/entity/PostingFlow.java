package com.syletia.panamera.domain.seller.posting.entity;

/** The posting walk: its steps, in the order the seller takes them. */
public class PostingFlow {

    public enum PostingFlowStep {
        CATEGORY, PHOTOS, ATTRIBUTES, LOCATION, POST
    }
}
