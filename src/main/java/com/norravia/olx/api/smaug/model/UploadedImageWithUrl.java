package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * An uploaded ad photo: its id and URL.
 */
public class UploadedImageWithUrl implements Serializable {

    private String id;
    private String url;

    public String getId() {
        return id;
    }
}
