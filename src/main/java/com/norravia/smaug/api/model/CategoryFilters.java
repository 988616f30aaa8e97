/*
 * Response payload carrying a list of category filters; the list is stored and returned by
 * reference and starts out null.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;

import java.util.ArrayList;

public class CategoryFilters extends APIResponse {
    private ArrayList<CategoryFilter> filters;

    public ArrayList<CategoryFilter> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<CategoryFilter> filters) {
        this.filters = filters;
    }
}
