/*
 * Concrete with a public constructor in this stub; Play services' class is abstract and its
 * instances come only from the SDK.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * Stand-in for Play services' NativeContentAd (ads are not rebuilt): its headline, images, body,
 * logo and call to action.
 */
public class NativeContentAd extends NativeAd {

    private final CharSequence headline;
    private final List<NativeAd.Image> images;
    private final CharSequence body;
    private final NativeAd.Image logo;
    private final CharSequence callToAction;

    public NativeContentAd(CharSequence headline, List<NativeAd.Image> images, CharSequence body, NativeAd.Image logo, CharSequence callToAction) {
        this.headline = headline;
        this.images = images;
        this.body = body;
        this.logo = logo;
        this.callToAction = callToAction;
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

    public NativeAd.Image getLogo() {
        return logo;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }
}
