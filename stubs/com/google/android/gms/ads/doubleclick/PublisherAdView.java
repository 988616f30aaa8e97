package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for Play services' DFP banner view. There is no ad server: a load answers later on the
 * main thread, as a network does; an ad unit gets a placeholder ad (a solid block with a word), a
 * view without one NO_FILL (3).
 */
public class PublisherAdView extends FrameLayout {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private boolean paused;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("Ad");
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
                ad.setGravity(Gravity.CENTER);
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
