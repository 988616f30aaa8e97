package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * A key/value choice of a posting field; the key is what is sent, the value what is shown.
 */
public class Value implements Serializable {

    private String key;
    private String value;

    public Value() {
    }

    public Value(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
