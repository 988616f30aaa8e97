package com.syletia.panamera.domain.buyers.review.entity;

/** One tag a review step offers, and whether the buyer picked it. */
public class Feedback {

    private final String key;
    private final String message;
    private boolean selected;

    public Feedback(String key, String message) {
        this.key = key;
        this.message = message;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
