package com.norravia.olx.smaug.model;

import com.norravia.smaug.api.model.CategoryFilter;

/**
 * A category filter as loaded from Smaug.
 */
public class CategoryFilterHolder {

    private final CategoryFilter filter;

    public CategoryFilterHolder(CategoryFilter filter) {
        this.filter = filter;
    }

    public CategoryFilter getFilter() {
        return filter;
    }
}
