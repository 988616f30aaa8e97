package com.syletia.panamera.domain.buyers.common.entity;

import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;

import java.util.HashMap;
import java.util.Map;

/** The search the buyer set up: its category, place, attribute values (params), sort and the way results are shown. */
public class SearchExperienceFilters {

    private String categoryId;
    private String categoryName;
    private UserLocation location;
    private final Map<String, String> params = new HashMap<>();
    private String sorting;
    private String lastAppliedSort;
    private String visualizationMode;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategory(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public UserLocation getLocation() {
        return location;
    }

    public void setLocation(UserLocation location) {
        this.location = location;
    }

    /** The values chosen beyond the category and place, by field. */
    public Map<String, String> getParams() {
        return params;
    }

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }

    public String getLastAppliedSort() {
        return lastAppliedSort;
    }

    public void setLastAppliedSort(String lastAppliedSort) {
        this.lastAppliedSort = lastAppliedSort;
    }

    public String getVisualizationMode() {
        return visualizationMode;
    }

    public void setVisualizationMode(String visualizationMode) {
        this.visualizationMode = visualizationMode;
    }
}
