// Stand-in for the Tune (MobileAppTracker) attribution SDK's event (attribution service, not rebuilt).
package com.mobileapptracker;

import java.util.List;

/**
 * Named event whose four attributes, items and advertiser reference are set by chained calls
 * returning the same event.
 */
public class MATEvent {
    private final String name;
    private final String[] attributes = new String[4];
    private List<MATEventItem> eventItems;
    private String advertiserRefId;

    public MATEvent(String name) {
        this.name = name;
    }

    public MATEvent withAttribute1(String value) {
        attributes[0] = value;
        return this;
    }

    public MATEvent withAttribute2(String value) {
        attributes[1] = value;
        return this;
    }

    public MATEvent withAttribute3(String value) {
        attributes[2] = value;
        return this;
    }

    public MATEvent withAttribute4(String value) {
        attributes[3] = value;
        return this;
    }

    public MATEvent withEventItems(List<MATEventItem> eventItems) {
        this.eventItems = eventItems;
        return this;
    }

    public MATEvent withAdvertiserRefId(String advertiserRefId) {
        this.advertiserRefId = advertiserRefId;
        return this;
    }
}
