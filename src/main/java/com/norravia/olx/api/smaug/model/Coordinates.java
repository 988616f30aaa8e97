/*
 * Holds a latitude/longitude pair built from two numbers, an Android location or a resolved city,
 * and turns it into a Maps LatLng.
 */
package com.norravia.olx.api.smaug.model;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.model.ResolvedLocation;

import java.io.Serializable;

/**
 * A latitude/longitude pair as Smaug sends it.
 */
public class Coordinates implements Serializable {

    private double latitude;
    private double longitude;

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Coordinates(android.location.Location location) {
        // Reads both values from the Android location, so a null location throws a
        // NullPointerException.
        this(location.getLatitude(), location.getLongitude());
    }

    /**
     * The coordinates of the resolved city, or (0, 0) when it has none.
     */
    public Coordinates(ResolvedLocation location) {
        // Each link of the chain is checked, so a missing location, city or city coordinates
        // leaves both fields at 0.0 instead of throwing.
        if (location != null && location.getCity() != null && location.getCity().getCoordinates() != null) {
            latitude = location.getCity().getCoordinates().getLatitude();
            longitude = location.getCity().getCoordinates().getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LatLng toLatLng() {
        // Builds a new LatLng from the stored values on each call.
        return new LatLng(latitude, longitude);
    }
}
