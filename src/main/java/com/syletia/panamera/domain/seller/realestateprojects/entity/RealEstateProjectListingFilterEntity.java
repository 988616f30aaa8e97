package com.syletia.panamera.domain.seller.realestateprojects.entity;

import java.io.Serializable;

/** What the project list is narrowed to: a place and a construction status. */
public class RealEstateProjectListingFilterEntity implements Serializable {

    private Long locationId;
    private String constructionStatus;

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getConstructionStatus() {
        return constructionStatus;
    }

    public void setConstructionStatus(String constructionStatus) {
        this.constructionStatus = constructionStatus;
    }
}
