package com.syletia.panamera.domain.buyers.review.entity;

/** A buyer's review of a seller for an ad, as the wizard fills it in a step after another. */
public class Review {

    private final String buyerId;
    private final String sellerId;
    private final String adId;
    private ReviewStep step = ReviewStep.BOUGHT_IT;
    private Boolean boughtIt;

    public Review(String buyerId, String sellerId, String adId) {
        this.buyerId = buyerId;
        this.sellerId = sellerId;
        this.adId = adId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public ReviewStep getStep() {
        return step;
    }

    public void setBoughtIt(boolean boughtIt) {
        this.boughtIt = boughtIt;
    }
}
