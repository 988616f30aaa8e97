/*
 * Wraps one map ad as a Listable. Only the title, description, pin name and point come from the
 * constructor. The id and deprecated status are always 0, and the location text, thumbnail, date
 * and price are always null.
 */
package com.norravia.olx.smaug.model;

import com.google.android.maps.GeoPoint;
import com.norravia.olx.util.Listable;

import java.util.Date;

/**
 * One ad shown alone on the map: its title, description, place and parent category.
 */
public class MapListing implements Listable {

    private final String title;
    private final String description;
    private final float latitude;
    private final float longitude;
    private final int parentCategoryId;

    public MapListing(String title, String description, float latitude, float longitude, int parentCategoryId) {
        this.title = title;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.parentCategoryId = parentCategoryId;
    }

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPrintableLocation() {
        return null;
    }

    @Override
    public String getThumbnail() {
        return null;
    }

    @Override
    public String getParentCategoryPin() {
        // The pin name is built from the parent category, so 12 gives "pin_12".
        return "pin_" + parentCategoryId;
    }

    @Override
    public Date getJavaDate() {
        return null;
    }

    @Override
    public int getDeprecatedStatus() {
        return 0;
    }

    @Override
    public String getDisplayPrice() {
        return null;
    }

    @Override
    public GeoPoint getGeoPoint() {
        // Degrees are multiplied by 1E6 and cast to int, which cuts fractions of a micro-degree
        // toward zero; 1.5 becomes 1500000.
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    @Override
    public String getShortDescription() {
        return description;
    }
}
