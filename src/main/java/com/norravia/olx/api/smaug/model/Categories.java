/*
 * Holds a country's category list as an API response; the field has no default, so it is null
 * until assigned.
 */
package com.norravia.olx.api.smaug.model;

import com.norravia.olx.api.APIResponse;

import java.util.ArrayList;

/**
 * A country's category tree as one answer.
 */
public class Categories extends APIResponse {

    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }
}
