package com.norravia.olx.api.smaug.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Form fields of a request, sent as a field map; a null value is sent as an empty string.
 */
public class Parameters extends LinkedHashMap<String, String> implements Serializable {

    public void addField(String name, String value) {
        put(name, value != null ? value : "");
    }
}
