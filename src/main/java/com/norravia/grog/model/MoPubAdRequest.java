/*
 * Holds one MoPub ad request: its unit id, its format, an optional banner height and a native ad
 * cached once loaded. The format flags are fixed at construction. The cached ad sits behind
 * synchronized accessors so it can be set and read from different threads.
 */
package com.norravia.grog.model;

import com.mopub.nativeads.NativeAd;

public class MoPubAdRequest
{
    /**
     * These are public, non-final values that callers can pass as bannerHeight, and MoPubAdView
     * reads that value as dip.
     */
    public static int SIZE_BANNER_HEIGHT = 50;
    public static int SIZE_RECTANGLE_HEIGHT = 250;

    /**
     * Stays 0 with the two-argument constructor, which MoPubAdView turns into a banner laid out
     * with height 0.
     */
    private int bannerHeight;

    private String adUnitId;
    private String adFormat;

    private com.mopub.nativeads.NativeAd cachedAd;

    private boolean isNativeAd;
    private boolean isBannerAd;

    public MoPubAdRequest(String adUnitId, String adFormat)
    {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.isNativeAd = "native".equals(adFormat);
        // The match is exact and case-sensitive, so any other value leaves both flags false.
        this.isBannerAd = "banner".equals(adFormat);
    }

    public MoPubAdRequest(String adUnitId, String adFormat, int bannerHeight)
    {
        this(adUnitId, adFormat);
        this.bannerHeight = bannerHeight;
    }


    public boolean isNativeAd()
    {
        return isNativeAd;
    }

    public boolean isBannerAd()
    {
        return isBannerAd;
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }

    public String getAdFormat()
    {
        return adFormat;
    }

    public synchronized boolean hasCachedAd()
    {
        return cachedAd != null;
    }

    public synchronized com.mopub.nativeads.NativeAd getCachedAd()
    {
        return cachedAd;
    }

    public synchronized void setCachedAd(NativeAd cachedAd)
    {
        this.cachedAd = cachedAd;
    }

    public int getBannerHeight()
    {
        return bannerHeight;
    }
}
