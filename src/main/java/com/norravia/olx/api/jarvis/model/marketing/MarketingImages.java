package com.norravia.olx.api.jarvis.model.marketing;

import java.io.Serializable;

/**
 * A banner's image URLs per screen density.
 */
public class MarketingImages implements Serializable {

    private String mdpi;
    private String hdpi;
    private String xhdpi;
    private String xxhdpi;
}
