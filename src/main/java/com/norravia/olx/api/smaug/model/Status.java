/*
 * A serializable set of status flags, a blocked-type number, and two strings, label and status.
 * getStatus shows the label if one is set and falls back to the raw status otherwise.
 */
package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

public class Status implements Serializable {

    private boolean shouldRefresh;

    private boolean deprecated;

    private boolean anonymous;

    private boolean visible;

    private boolean open;

    private boolean feed;

    private boolean onReview;

    private boolean contactable;

    private String label;

    private int blockedType;

    private String status;

    /**
     * All flags start false, blockedType starts at 0, and label and status start null.
     */
    public Status(){

    }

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

    /**
     * If label is not null then it will be retrieved, otherwise {@link #status}
     * value will be.
     */
    public String getStatus() {
        // With label "Pending" and status "active" this returns "Pending". With a null label it
        // returns "active". An empty label is not null, so it wins.
        return (label != null ? label : status);
    }



    /**
     * While a label is set, this changes nothing that getStatus returns.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This getter has no "is" prefix, unlike the other flag getters.
     */
    public boolean shouldRefresh() {
        return shouldRefresh;
    }

    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }

	/**
	 * Sets only status; the flags and label keep their defaults.
	 */
	public Status(String status) {
		super();
		this.status = status;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}



}
