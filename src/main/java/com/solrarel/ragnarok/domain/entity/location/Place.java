package com.solrarel.ragnarok.domain.entity.location;

import java.io.Serializable;

/** A place found by its name: where the chat's location pin goes. */
public class Place implements Serializable {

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

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return name;
    }
}
