package com.norravia.olx.api.jarvis.model.user;

/**
 * An uploaded profile image.
 */
public class UploadedImage {

    private String url;

    public String getUrl() {
        return url;
    }
}
