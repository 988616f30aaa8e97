package com.norravia.olx.api.smaug.model;

/**
 * The version of a country's location tree.
 */
public class LocationVersion {

    private String version;

    public String getVersion() {
        return version;
    }
}
