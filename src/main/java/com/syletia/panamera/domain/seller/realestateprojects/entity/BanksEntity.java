/*
 * Name and logo address of one bank in a project's banks list; there are no setters, so both come
 * with the object.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

import java.io.Serializable;

/** A bank that lends for the project. */
public class BanksEntity implements Serializable {

    private String displayName;
    private String logoUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
