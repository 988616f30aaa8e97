/*
 * A city's numeric id and name, with coordinates only when the four-argument constructor gives
 * them; otherwise both stay 0. Equality and hashing use the id alone, so two cities with the same
 * id but different names are equal.
 */
package com.norravia.olx.smaug.model;

import com.google.android.maps.GeoPoint;

import java.io.Serializable;

/**
 * A city of a state.
 */
public class City implements Serializable {

    private final int id;
    private final String name;
    private double latitude;
    private double longitude;

    public City(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public City(int id, String name, double latitude, double longitude) {
        this(id, name);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoPoint getGeoPoint() {
        // GeoPoint takes microdegrees and the cast truncates; for example, 12.3456789 becomes
        // 12345678. A city without coordinates yields (0, 0).
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof City && ((City) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
