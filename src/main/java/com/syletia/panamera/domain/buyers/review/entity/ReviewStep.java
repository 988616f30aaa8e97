package com.syletia.panamera.domain.buyers.review.entity;

/** The review wizard's steps; the index is the step bar's position: bought it, rating, to improve, more info. */
public enum ReviewStep {
    BOUGHT_IT(0),
    EXCELLENT_RATING(1),
    GOOD_RATING(1),
    BAD_RATING(1),
    GOOD_TO_IMPROVE(2),
    BAD_TO_IMPROVE(2),
    MORE_INFO(3);

    private final int index;

    ReviewStep(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
