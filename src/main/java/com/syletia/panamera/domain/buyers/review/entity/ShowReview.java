package com.syletia.panamera.domain.buyers.review.entity;

/** A review a user received, as a page of them lists it; each carries the number of pages there are. */
public class ShowReview {

    private String sellerId;
    private String reviewerId;
    private String feedback;
    private long date;
    private Integer totalPages;

    public String getSellerId() {
        return sellerId;
    }

    public String getReviewerId() {
        return reviewerId;
    }

    public String getFeedback() {
        return feedback;
    }

    public long getDate() {
        return date;
    }

    public Integer getTotalPages() {
        return totalPages;
    }
}
