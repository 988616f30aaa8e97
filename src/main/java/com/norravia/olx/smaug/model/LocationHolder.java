package com.norravia.olx.smaug.model;

/**
 * The location the around-me map shows.
 */
public class LocationHolder {

    private AdLocation location;

    public AdLocation getLocation() {
        return location;
    }

    public void setLocation(AdLocation location) {
        this.location = location;
    }
}
