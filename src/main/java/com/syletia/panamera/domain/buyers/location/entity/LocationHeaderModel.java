package com.syletia.panamera.domain.buyers.location.entity;

/** The row above a result list: how many were found, and where. */
public class LocationHeaderModel {

    public boolean isEmpty;
    public int totalItemCount;
    public String locationName;
    public String emptyLocationName;

    public boolean hasEmptyLocationName() {
        return emptyLocationName != null && !emptyLocationName.isEmpty();
    }
}
