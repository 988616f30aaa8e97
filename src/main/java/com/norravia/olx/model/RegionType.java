/*
 * A serializable row of region data: a results-sum text, a location text, a header flag and an
 * optional region level. The four-argument constructor reuses the three-argument one and then adds
 * the region. Only the region has a setter, so the other fields stay fixed after construction.
 */
package com.norravia.olx.model;

import java.io.Serializable;

import unnamed.AdStatus;

public class RegionType implements Serializable {
    private String resultsSum;
    private String location;
    private boolean header;
    private AdStatus.RegionScope.RegionLevel region;

    public String getResultsSum() {
        return resultsSum;
    }

    public String getLocation() {
        return location;
    }

    public boolean isHeader() {
        return header;
    }

    public AdStatus.RegionScope.RegionLevel getRegion() {
        return region;
    }

    public void setRegion(final AdStatus.RegionScope.RegionLevel region) {
        this.region = region;
    }

    /**
     * Leaves the strings and the region null and the header flag false.
     */
    public RegionType() {
    }

    public RegionType(String resultsSum, String location, boolean header) {
        this.header = header;
        this.resultsSum = resultsSum;
        this.location = location;
    }

    public RegionType(String resultsSum, String location, boolean header, AdStatus.RegionScope.RegionLevel region) {
        this(resultsSum, location, header);
        this.region = region;
    }
}
