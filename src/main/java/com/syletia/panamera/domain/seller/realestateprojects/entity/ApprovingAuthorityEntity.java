/*
 * One approving authority of a project and whether it approved, read through the important-info
 * entity's authorities list.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

import java.io.Serializable;

public class ApprovingAuthorityEntity implements Serializable {

    private String name;
    private boolean approved;

    public String getName() {
        return name;
    }

    public boolean isApproved() {
        return approved;
    }
}
