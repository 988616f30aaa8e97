package com.syletia.panamera.domain.seller.posting.entity;

/** A title suggested for the ad being posted. */
public class Suggestion {

    public String id;
    public String title;
}
