package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the MoPub SDK's ad renderer interface.
 */
public interface MoPubAdRenderer<T extends BaseNativeAd> {

    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, T ad);

    boolean supports(BaseNativeAd ad);
}
