package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import unnamed.AdFailureListener;
import unnamed.AdRequestParams;
import unnamed.AdSizes;

/**
 * Stand-in for Play services' DFP banner view. There is no ad server: every load fails with
 * NO_FILL (3). a() destroys, b() pauses, c() resumes (the SDK's obfuscated order).
 */
public class PublisherAdView extends FrameLayout {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdSizes[] adSizes;
    private String adUnitId;
    private AdFailureListener adListener;
    private boolean paused;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSizes... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdFailureListener adListener) {
        this.adListener = adListener;
    }

    public void a(AdRequestParams request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public void a() {
        adListener = null;
        removeAllViews();
    }

    public void b() {
        paused = true;
    }

    public void c() {
        paused = false;
    }
}
