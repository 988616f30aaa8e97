package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * An optional attribute of an ad as shown on it: name, label and value.
 */
public class CategoryOptional implements Serializable {

    private String name;
    private String label;
    private String value;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
