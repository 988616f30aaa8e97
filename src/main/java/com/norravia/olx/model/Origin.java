package com.norravia.olx.model;

/**
 * Where an item page was opened from; an item just posted (or snapped and posted) gets the
 * post-publication treatment.
 */
public enum Origin {
    fromDefault,
    fromMyAds,
    fromPosting,
    fromSnapAndPost
}
