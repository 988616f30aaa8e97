/*
 * Serializable read-only pair of texts for a location list header: a results sum and a location,
 * both set by the constructor.
 */
package com.norravia.olx.model;

import java.io.Serializable;

public class LocationListHeader implements Serializable {

    private String resultsSum;
    private String location;

    public LocationListHeader (String resultsSum, String location) {
        this.resultsSum = resultsSum;
        this.location = location;
    }

    public String getResultsSum() {
        return resultsSum;
    }

    public String getLocation() {
        return location;
    }
}
