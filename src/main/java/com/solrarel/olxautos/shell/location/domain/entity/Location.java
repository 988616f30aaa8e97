/*
 * Holds a fixed latitude and longitude, taken in that order; UserLocation.getLocation builds a new
 * one from its place's coordinates.
 */
package com.solrarel.olxautos.shell.location.domain.entity;

/** A point on the map. */
public class Location {

    private final double latitude;
    private final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
