/*
 * Wraps one string value, which can only be read through its getter.
 */
package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

public class CategoryOptionalValue implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }
}
