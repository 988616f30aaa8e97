package com.norravia.olx.api.jarvis.model.marketing;

import java.io.Serializable;

/**
 * The home banner: default image, images per screen size, link, and enabled as 1 or 0.
 */
public class Banner implements Serializable {

    private String image;
    private MarketingImages images;
    private String link;
    private int enabled;

    public String getImage() {
        return image;
    }

    public MarketingImages getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public int isEnabled() {
        return enabled;
    }
}
