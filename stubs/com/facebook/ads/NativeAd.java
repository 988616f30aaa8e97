/*
 * Nothing sets the asset fields in this stub, so every getter returns null. Registering views only
 * hands them the stored touch listener. The SDK fills the assets on load and attaches its own
 * click handling.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network SDK's native ad: its texts and images, and the views
 * registered for clicks. There is no ad network: loading reports NO_FILL.
 */
public class NativeAd implements Ad {

    public static class Image {

        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String placementId;
    private AdListener listener;
    private String adTitle;
    private String adBody;
    private String adCallToAction;
    private Image adCoverImage;
    private Image adIcon;
    private Image adChoicesIcon;
    private View.OnTouchListener touchListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    @Override
    public void destroy() {
        listener = null;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdBody() {
        return adBody;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public Image getAdCoverImage() {
        return adCoverImage;
    }

    public Image getAdIcon() {
        return adIcon;
    }

    public Image getAdChoicesIcon() {
        return adChoicesIcon;
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void registerViewForInteraction(View view) {
        view.setOnTouchListener(touchListener);
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnTouchListener(touchListener);
        }
    }
}
