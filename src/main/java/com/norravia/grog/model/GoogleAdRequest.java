/*
 * Describes one DFP ad request: the ad unit id, the built PublisherAdRequest, a format string and
 * an optional ad size. The constructor derives the native and banner flags from the format once.
 * It also holds a cached native ad behind synchronized accessors, so a value set on one thread is
 * visible on another.
 */
package com.norravia.grog.model;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;

public class GoogleAdRequest {

    private String adUnitId;

    private PublisherAdRequest publisherAdRequest;

    private String adFormat;

    private boolean isNativeAd;
    private boolean isBannerAd;
    /**
     * Stays null when the three-argument constructor is used.
     */
    private AdSize adUnitSize;

    private NativeAd cachedAd;

    public String getAdUnitId() {
        return adUnitId;
    }

    public PublisherAdRequest getPublisherAdRequest() {
        return publisherAdRequest;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public GoogleAdRequest(String adUnitId, PublisherAdRequest publisherAdRequestBuilder, String adFormat) {
        this.adUnitId = adUnitId;
        this.publisherAdRequest = publisherAdRequestBuilder;
        this.adFormat = adFormat;

        // The match is exact and case-sensitive. "native" sets only isNativeAd and "banner" sets
        // only isBannerAd; any other value, or null, leaves both false.
        isNativeAd = "native".equals(adFormat);
        isBannerAd = "banner".equals(adFormat);
    }

    public GoogleAdRequest(String adUnitId, PublisherAdRequest publisherAdRequestBuilder, String adFormat, AdSize adUnitSize) {
        this(adUnitId, publisherAdRequestBuilder, adFormat);
        this.adUnitSize = adUnitSize;
    }

    public boolean isNativeAd() {
        return isNativeAd;
    }

    public boolean isBannerAd() {
        return isBannerAd;
    }

    public AdSize getAdUnitSize() {
        return adUnitSize;
    }

    /**
     * All three cache accessors lock the same instance.
     */
    public synchronized boolean hasCachedAd() {
        return cachedAd != null;
    }

    public synchronized NativeAd getCachedAd() {
        return cachedAd;
    }

    public synchronized void setCachedAd(NativeAd cachedAd) {
        this.cachedAd = cachedAd;
    }
}
