package com.norravia.smaug.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * One search filter of a category: its parameter name, label and kind.
 */
public class CategoryFilter implements Serializable {

    private String name;
    private String label;
    private String type;
    private List<CategoryFilterValue> values;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    /**
     * The values to pick from; null or empty for a free-text or yes/no filter.
     */
    public List<CategoryFilterValue> getValues() {
        return values;
    }
}
