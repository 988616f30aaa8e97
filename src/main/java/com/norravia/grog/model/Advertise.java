/*
 * Holds one ad slot built from a GoogleAdRequest. The constructor copies that request's format and
 * ad unit id, gives the slot a random request id, a "horizontal" format style and a not-loading
 * state. Callers then attach the loaded banner view, the list position and the loading flag
 * through setters. The provider stays "dfp" because nothing here reassigns it.
 */
package com.norravia.grog.model;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.mopub.mobileads.MoPubView;

import java.util.Random;

public class Advertise {

    /**
     * One generator shared by every instance, so request ids come from a single random sequence.
     */
    private static Random random = new Random();

    /**
     * Has no setter, so every instance reports "dfp".
     */
    private String adProvider = "dfp";

    private String adFormat;

    private String adFormatStyle;

    private int requestId;

    private String adUnitId;

    /**
     * Boxed so it can be null, and it stays null until setPosition is called.
     */
    private Integer position;

    private GoogleAdRequest googleAdRequest;

    private PublisherAdView googleBannerAdView;

    private FacebookAdRequest facebookAdRequest;

    private AdView facebookBannerAdView;

    private MoPubAdRequest moPubAdRequest;

    private MoPubView moPubBannerAdView;

    /**
     * Starts false in the constructor and changes only through setLoading.
     */
    private boolean isLoading;

    /**
     * dfpAd must be non-null, because its getters are called at once.
     */
    public Advertise(GoogleAdRequest dfpAd) {
        this.googleAdRequest = dfpAd;
        this.adFormat = dfpAd.getAdFormat();
        this.adFormatStyle = "horizontal";
        // Any int value is possible, negative ones included.
        this.requestId = random.nextInt();
        // Reads the field assigned at the top of the constructor, so it must stay after that
        // assignment.
        this.adUnitId = googleAdRequest.getAdUnitId();
        this.isLoading = false;
    }

    public String getAdProvider() {
        return adProvider;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public GoogleAdRequest getGoogleAdRequest() {
        return googleAdRequest;
    }

    public PublisherAdView getGoogleBannerAdView() {
        return googleBannerAdView;
    }

    public void setGoogleBannerAdView(PublisherAdView googleBannerAdView) {
        this.googleBannerAdView = googleBannerAdView;
    }

    public FacebookAdRequest getFacebookAdRequest() {
        return facebookAdRequest;
    }

    public AdView getFacebookBannerAdView() {
        return facebookBannerAdView;
    }

    public MoPubAdRequest getMoPubAdRequest() {
        return moPubAdRequest;
    }

    public MoPubView getMoPubBannerAdView() {
        return moPubBannerAdView;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public String getAdFormatStyle() {
        return adFormatStyle;
    }

    public void setAdFormatStyle(String adFormatStyle) {
        this.adFormatStyle = adFormatStyle;
    }
}
