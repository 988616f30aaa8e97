package com.syletia.panamera.domain.seller.posting.entity;

import java.io.Serializable;
import java.util.Map;

/** An ad posted for the seller by the autos flow: its category and its attributes. */
public class O2OBundle implements Serializable {

    private final String categoryId;
    private final Map<String, String> attributes;
    private String source;

    public O2OBundle(String categoryId, Map<String, String> attributes) {
        this.categoryId = categoryId;
        this.attributes = attributes;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
