package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * A web address of a professional profile and its type (web site, social page ...).
 */
public class ProfessionalUrl implements Serializable {

    private String url;
    private String urlType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }
}
