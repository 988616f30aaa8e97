/*
 * Joins the current project with a list of parameter rows built by the important-info presenter;
 * the registration, authority and specification getters read through to the project on each call,
 * so the project must be non-null.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

import java.util.List;

/** A project's registration, approvals, specifications and parameters. */
public class RealEstateProjectImportantInfoDataEntity {

    private final RealEstateProjectItemDataEntity project;
    private final List<BaseEntity> projectParamsDisplayList;

    public RealEstateProjectImportantInfoDataEntity(RealEstateProjectItemDataEntity project, List<BaseEntity> projectParamsDisplayList) {
        this.project = project;
        this.projectParamsDisplayList = projectParamsDisplayList;
    }

    public List<String> getReraIds() {
        return project.getReraIds();
    }

    public List<ApprovingAuthorityEntity> getAuthoritiesList() {
        return project.getAuthorities();
    }

    public String getSpecifications() {
        return project.getSpecifications();
    }

    /**
     * The same list instance the presenter built, not a copy.
     */
    public List<BaseEntity> getProjectParamsDisplayList() {
        return projectParamsDisplayList;
    }
}
