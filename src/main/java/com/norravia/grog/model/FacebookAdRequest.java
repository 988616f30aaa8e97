/*
 * Holds one Facebook ad request: its unit id, its format, an optional AdSize and a native ad
 * cached once loaded. The two format flags are derived once at construction, so they stay fixed.
 * Only the cached ad changes, and its accessors are synchronized so it can be set and read from
 * different threads.
 */
package com.norravia.grog.model;

import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;

public class FacebookAdRequest
{
    private AdSize adUnitSize;

    private String adUnitId;
    private String adFormat;

    private com.facebook.ads.NativeAd cachedAd;

    private boolean isNativeAd;
    private boolean isBannerAd;

    public FacebookAdRequest(String adUnitId, String adFormat)
    {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        // The match is exact and case-sensitive, so any other format, null included, leaves both
        // flags false.
        this.isNativeAd = "native".equals(adFormat);
        this.isBannerAd = "banner".equals(adFormat);
    }

    public FacebookAdRequest(String adUnitId, String adFormat, AdSize adSize)
    {
        this(adUnitId, adFormat);
        // The two-argument constructor leaves the size null.
        this.adUnitSize = adSize;
    }


    public boolean isNativeAd()
    {
        return isNativeAd;
    }

    public boolean isBannerAd()
    {
        return isBannerAd;
    }

    public AdSize getAdUnitSize()
    {
        return adUnitSize;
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

    public synchronized NativeAd getCachedAd()
    {
        return cachedAd;
    }

    public synchronized void setCachedAd(NativeAd cachedAd)
    {
        this.cachedAd = cachedAd;
    }
}
