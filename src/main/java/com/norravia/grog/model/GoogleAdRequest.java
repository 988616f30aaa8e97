package com.norravia.grog.model;

import unnamed.AdRequestParams;
import unnamed.AdSizes;
import unnamed.nm;

/**
 * Request settings for one ad unit, plus an optionally cached ad.
 */
public class GoogleAdRequest {

    private String adUnitId;

    private AdRequestParams publisherAdRequest;

    private String adFormat;

    private boolean isNativeAd;
    private boolean isBannerAd;
    private AdSizes adUnitSize;

    private nm cachedAd;

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdRequestParams getPublisherAdRequest() {
        return publisherAdRequest;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public GoogleAdRequest(String adUnitId, AdRequestParams publisherAdRequestBuilder, String adFormat) {
        this.adUnitId = adUnitId;
        this.publisherAdRequest = publisherAdRequestBuilder;
        this.adFormat = adFormat;

        // Case-sensitive exact matches. Any other format, or null, leaves both flags false.
        isNativeAd = "native".equals(adFormat);
        isBannerAd = "banner".equals(adFormat);
    }

    /**
     * With the three-argument constructor adUnitSize stays null.
     */
    public GoogleAdRequest(String adUnitId, AdRequestParams publisherAdRequestBuilder, String adFormat, AdSizes adUnitSize) {
        this(adUnitId, publisherAdRequestBuilder, adFormat);
        this.adUnitSize = adUnitSize;
    }

    public boolean isNativeAd() {
        return isNativeAd;
    }

    public boolean isBannerAd() {
        return isBannerAd;
    }

    public AdSizes getAdUnitSize() {
        return adUnitSize;
    }

    /**
     * Each accessor locks separately, so a true hasCachedAd does not guarantee a non-null result
     * from a later getCachedAd.
     */
    public synchronized boolean hasCachedAd() {
        return cachedAd != null;
    }

    public synchronized nm getCachedAd() {
        return cachedAd;
    }

    public synchronized void setCachedAd(nm cachedAd) {
        this.cachedAd = cachedAd;
    }
}
