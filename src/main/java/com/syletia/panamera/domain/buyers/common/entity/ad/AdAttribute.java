package com.syletia.panamera.domain.buyers.common.entity.ad;

/** The value an ad holds for one of its category's attributes (price, brand ...), by the attribute's key. */
public class AdAttribute {

    private final String value;
    private final String key;

    public AdAttribute(String value, String key, String valueName, String keyName, boolean multiple) {
        this.value = value;
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
