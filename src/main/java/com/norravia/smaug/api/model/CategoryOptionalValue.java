package com.norravia.smaug.api.model;

import java.io.Serializable;

/**
 * One value a category's optional field can take: the key sent with the ad and the label shown.
 */
public class CategoryOptionalValue implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
