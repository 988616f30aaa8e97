package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the MoPub SDK's NativeAd: a loaded ad with the renderer that draws it.
 */
public class NativeAd {

    private final MoPubAdRenderer<BaseNativeAd> renderer;
    private final BaseNativeAd ad;

    public NativeAd(MoPubAdRenderer<BaseNativeAd> renderer, BaseNativeAd ad) {
        this.renderer = renderer;
        this.ad = ad;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, ad);
    }
}
