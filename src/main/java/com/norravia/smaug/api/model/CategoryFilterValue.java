package com.norravia.smaug.api.model;

import java.io.Serializable;

/**
 * One value of a category's search filter: the id sent with the search and the label shown.
 */
public class CategoryFilterValue implements Serializable {

    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
