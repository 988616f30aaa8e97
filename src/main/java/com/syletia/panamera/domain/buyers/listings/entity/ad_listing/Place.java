/*
 * An immutable point with a name, usable wherever a map location is expected and serializable as a
 * whole.
 */
package com.syletia.panamera.domain.buyers.listings.entity.ad_listing;

import com.syletia.panamera.domain.buyers.location.entity.IMapLocation;

import java.io.Serializable;

/** A named place on the map. */
public class Place implements IMapLocation, Serializable {

    /**
     * All three fields are final and of types Java serializes, so none blocks serialization.
     */
    private final String name;
    private final double latitude;
    private final double longitude;

    public Place(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }
}
