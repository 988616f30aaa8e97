/*
 * Holds the category and subcategory ids returned by the categorize call.
 */
package com.norravia.olx.api.jarvis.model;

public class Categorization {

    private long categoryId;

    private long subcategoryId;

    public long getCategoryId() {
        return categoryId;
    }

    public long getSubcategoryId() {
        return subcategoryId;
    }
}
