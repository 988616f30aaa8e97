/*
 * Keeps the list presenter's state across page loads: the project list it appends to or clears,
 * and the token for the next page.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

import java.util.ArrayList;
import java.util.List;

/** The project list as loaded so far: its projects, the filter and the next page's address. */
public class RealEstateProjectsListState {

    /**
     * Final and handed out by getProjects, so callers clear and append to this one list.
     */
    private final List<RealEstateProjectItemDataEntity> projects = new ArrayList<>();
    private RealEstateProjectListingFilterEntity filterEntity;
    private String nextPage;

    public List<RealEstateProjectItemDataEntity> getProjects() {
        return projects;
    }

    public boolean hasContent() {
        return !projects.isEmpty();
    }

    public RealEstateProjectListingFilterEntity getFilterEntity() {
        return filterEntity;
    }

    public void setFilterEntity(RealEstateProjectListingFilterEntity filterEntity) {
        this.filterEntity = filterEntity;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * False once a page answers with no next page, as the last one does.
     */
    public boolean hasNextPage() {
        return nextPage != null;
    }
}
