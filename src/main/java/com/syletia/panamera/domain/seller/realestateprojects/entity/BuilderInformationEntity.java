/*
 * The builder's name, description and logo address, which the builder page's presenter passes to
 * its view as one object; the fields have no setters.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

import java.io.Serializable;

public class BuilderInformationEntity implements Serializable {

    private String displayName;
    private String description;
    private String logoUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
