/*
 * Serializable status record for an item: a status string, an integer blocked type and seven
 * boolean flags such as visible, open and on review. Each accessor reads or writes its field
 * directly, and no link between flags is enforced, so any combination can be set.
 */
package com.norravia.smaug.api.model;

import java.io.Serializable;

public class Status implements Serializable {

    /**
     * Free-form status text, kept apart from the boolean flags; nothing keeps the two consistent.
     */
    private String status;
    /**
     * Integer code stored as given; it is 0 when unset.
     */
    private int blockedType;
    /**
     * All seven flags default to false, and each has an is-prefixed getter and a set-prefixed
     * setter.
     */
    private boolean deprecated, anonymous, visible, open, feed,
            onReview, contactable;

    public boolean isDeprecated() {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isFeed() {
        return feed;
    }

    public void setFeed(boolean feed) {
        this.feed = feed;
    }

    public boolean isOnReview() {
        return onReview;
    }

    public void setOnReview(boolean onReview) {
        this.onReview = onReview;
    }

    public boolean isContactable() {
        return contactable;
    }

    public void setContactable(boolean contactable) {
        this.contactable = contactable;
    }

    public int getBlockedType() {
        return blockedType;
    }

    public void setBlockedType(int blockedType) {
        this.blockedType = blockedType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
