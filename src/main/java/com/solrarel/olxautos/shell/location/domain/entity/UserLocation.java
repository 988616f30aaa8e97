package com.solrarel.olxautos.shell.location.domain.entity;

import java.util.Collections;
import java.util.List;

/** The place the user chose (or was located in); screens hand it to each other as JSON in the "location" extra. */
public class UserLocation {

    private final PlaceDescription placeDescription;
    private boolean nearMe;

    public UserLocation(PlaceDescription placeDescription) {
        this.placeDescription = placeDescription;
    }

    public PlaceDescription getPlaceDescription() {
        return placeDescription;
    }

    /** The place's coordinates. */
    public Location getLocation() {
        return new Location(placeDescription.getLatitude(), placeDescription.getLongitude());
    }

    /** Whether this is where the device was found rather than a place picked. */
    public boolean isNearMe() {
        return nearMe;
    }

    /** The ids the place is searched by (its own). */
    public List<Long> getLocationIds() {
        return Collections.singletonList(placeDescription.getId());
    }

    public String getLocationName() {
        return placeDescription.getName();
    }
}
