package com.syletia.panamera.domain.buyers.common.entity;

import java.util.HashMap;
import java.util.Map;

import olx.com.delorean.domain.entity.category.ICategorization;

/** The search the buyer set up: its category and the values chosen by field (params). */
public class SearchExperienceFilters {

    private ICategorization category;
    private final Map<String, Object> params = new HashMap<>();

    public ICategorization getCategory() {
        return category;
    }

    public void setCategory(ICategorization category) {
        this.category = category;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
