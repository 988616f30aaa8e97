package com.norravia.olx.model;

import java.io.Serializable;

/**
 * One field of a new ad's form: its name and the value typed or picked.
 */
public class AdField implements Serializable {

    private final String key;
    private final String value;

    public AdField(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
