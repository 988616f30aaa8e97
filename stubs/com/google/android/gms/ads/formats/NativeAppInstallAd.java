/*
 * A concrete class with a public constructor in this stub; in Play services it is abstract and
 * only the SDK makes instances.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * Stand-in for Play services' NativeAppInstallAd (ads are not rebuilt): its headline, images, body,
 * icon, call to action and star rating.
 */
public class NativeAppInstallAd extends NativeAd {

    private final CharSequence headline;
    private final List<NativeAd.Image> images;
    private final CharSequence body;
    private final NativeAd.Image icon;
    private final CharSequence callToAction;
    private final Double starRating;

    public NativeAppInstallAd(CharSequence headline, List<NativeAd.Image> images, CharSequence body, NativeAd.Image icon, CharSequence callToAction, Double starRating) {
        this.headline = headline;
        this.images = images;
        this.body = body;
        this.icon = icon;
        this.callToAction = callToAction;
        this.starRating = starRating;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public CharSequence getBody() {
        return body;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public Double getStarRating() {
        return starRating;
    }
}
