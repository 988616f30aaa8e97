package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * A point in time as Smaug sends it, in epoch milliseconds.
 */
public class Date implements Serializable {

    private long timestamp;

    public Date(long timestamp) {
        this.timestamp = timestamp;
    }

    public java.util.Date getJavaDate() {
        return new java.util.Date(timestamp);
    }
}
