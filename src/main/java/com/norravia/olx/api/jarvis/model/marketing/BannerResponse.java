/*
 * Wraps the home_banner object and forwards its image, images, link and enabled flag; each of
 * those getters dereferences banner, so hasBanner is checked first.
 */
package com.norravia.olx.api.jarvis.model.marketing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerResponse implements Serializable {

    @SerializedName("home_banner")
    private Banner banner;

    public String getDefaultImageUrl() {
        return banner.getImage();
    }

    public MarketingImages getImages() {
        return banner.getImages();
    }

    /**
     * Only 1 means enabled; 0, 2 or any other value gives false.
     */
    public boolean isEnabled() {
        return banner.isEnabled() == 1;
    }

    public String getLink() {
        return banner.getLink();
    }

    public boolean hasBanner() {
        return banner != null;
    }
}
