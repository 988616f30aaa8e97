/*
 * Lists the proximity listing modes, each paired with the lowercase string that getValue returns.
 */
package com.norravia.olx.model;

public enum ProximityListingType {

    PROXIMITY_OFF("proximity_off"),
    PROXIMITY_ALL("proximity_all"),
    PROXIMITY_INFERRED("proximity_inferred");

    private String value;

    private ProximityListingType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
