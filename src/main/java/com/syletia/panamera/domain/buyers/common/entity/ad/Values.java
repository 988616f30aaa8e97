package com.syletia.panamera.domain.buyers.common.entity.ad;

import java.io.Serializable;

/** One attribute of an ad as its page shows it: its name, its value and, where it has one, its icon. */
public class Values implements Serializable {

    private String keyName;
    private String value;
    private String imageURI;

    public String getKeyName() {
        return keyName;
    }

    public String getValue() {
        return value;
    }

    public String getImageURI() {
        return imageURI;
    }
}
