/*
 * Immutable coordinates and label that the location presenter builds from the current project each
 * time it is asked.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

/** Where a project stands, as its map shows it. */
public class RealEstateProjectLocationEntity {

    private final double latitude;
    private final double longitude;
    private final String locationLabel;

    public RealEstateProjectLocationEntity(double latitude, double longitude, String locationLabel) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationLabel = locationLabel;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Fixed zoom of 15 for every project, since no field feeds it.
     */
    public float getMapZoom() {
        return 15;
    }

    public String getLocationLabel() {
        return locationLabel;
    }
}
