package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * An ad's photo: id, full and thumbnail URLs, position among the ad's photos (1 is the main one).
 */
public class Image implements Serializable {

    private String id;
    private String url;
    private String thumbnail;
    private int displayOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }
}
