package com.syletia.panamera.domain.buyers.location.entity;

/** The place the device is in, with the name of where it was last found. */
public class NearMeItemV2 extends LocationItem {

    private final String name;
    private final String currentLocation;

    public NearMeItemV2(String name, String currentLocation) {
        this.name = name;
        this.currentLocation = currentLocation;
    }

    public String getName() {
        return name;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public void accept(LocationItemVisitor visitor) {
        visitor.accept(this);
    }
}
