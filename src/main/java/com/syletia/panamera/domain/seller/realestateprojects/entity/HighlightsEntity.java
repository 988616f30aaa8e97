/*
 * Wraps the project's list of highlight strings, which can be null.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

import java.io.Serializable;
import java.util.List;

public class HighlightsEntity implements Serializable {

    private List<String> values;

    public List<String> getValues() {
        return values;
    }
}
