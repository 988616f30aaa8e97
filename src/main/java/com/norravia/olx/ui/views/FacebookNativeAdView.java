/*
 * Displays one Facebook native ad taken from an Advertise's cached request. The constructors
 * inflate nothing. bindAdvertise inflates the horizontal or vertical layout, looks up the child
 * views, fills them from the cached NativeAd and registers the layout and clickable views with the
 * SDK. The view also listens for touches, so a finger lift inside a ListingActivity reports
 * adOpened to the listener, which must be set before that touch. Each bindAdvertise call inflates
 * another copy of the layout into this view; FacebookAdView calls it once on a fresh instance.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.norravia.grog.model.Advertise;
import com.norravia.olx.R;
import com.norravia.olx.ui.activities.ListingActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.GrogLog;
import unnamed.AdvertisingHost;
import unnamed.ImageLoaderHelper;

public class FacebookNativeAdView extends LinearLayout implements View.OnTouchListener
{
    private FrameLayout mainLayout;
    private RelativeLayout adContainer;
    private TextView titleView;
    private TextView descriptionView;
    private Button callToActionButton;
    private ImageView iconView;
    private ImageView coverImageView;
    private ImageView sponsoredIconView;
    private AdvertisingHost.AdvertisingListener adOpenedListener;
    private Advertise advertise;

    public FacebookNativeAdView(Context context)
    {
        this(context, null);
    }

    public FacebookNativeAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FacebookNativeAdView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the style "vertical" selects the vertical layout; any other value, null included, gets
     * the default one.
     */
    private void inflateLayout(Advertise advertise)
    {
        if ("vertical".equals(advertise.getAdFormatStyle()))
        {
            inflate(getContext(), R.layout.view_vertical_native_ad, this);
        }
        else
        {
            inflate(getContext(), R.layout.view_native_ad, this);
        }
        // Both layouts share these ids; iconView may be absent, and later code checks it for null.
        mainLayout = (FrameLayout) findViewById(R.id.native_ad_main_layout);
        adContainer = (RelativeLayout) findViewById(R.id.native_ad_container);
        titleView = (TextView) findViewById(R.id.native_ad_title);
        descriptionView = (TextView) findViewById(R.id.native_ad_description);
        coverImageView = (ImageView) findViewById(R.id.native_ad_image);
        iconView = (ImageView) findViewById(R.id.native_ad_icon);
        sponsoredIconView = (ImageView) findViewById(R.id.native_ad_sponsored_icon);
        callToActionButton = (Button) findViewById(R.id.native_ad_call_to_action);

    }

    public void bindAdvertise(Advertise advertise)
    {
        inflateLayout(advertise);
        this.advertise = advertise;
        // The request must already hold a loaded ad, since a null cached ad fails at the first
        // getter.
        NativeAd ad = advertise.getFacebookAdRequest().getCachedAd();
        titleView.setText(ad.getAdTitle());
        // An empty body leaves the description as it was inflated.
        if (!TextUtils.isEmpty(ad.getAdBody()))
        {
            descriptionView.setText(ad.getAdBody());
        }
        if (ad.getAdCoverImage() != null)
        {
            ImageLoaderHelper.displayImageDefault(ad.getAdCoverImage().getUrl(), coverImageView);
        }
        if (ad.getAdIcon() != null && iconView != null)
        {
            ImageLoaderHelper.displayImageDefault(ad.getAdIcon().getUrl(), iconView);
        }
        // The choices icon is shown only when it has a non-empty URL; otherwise its space
        // collapses.
        if (ad.getAdChoicesIcon() != null && !TextUtils.isEmpty(ad.getAdChoicesIcon().getUrl()))
        {
            sponsoredIconView.setVisibility(VISIBLE);
            ImageLoaderHelper.displayImageDefault(ad.getAdChoicesIcon().getUrl(), sponsoredIconView);
        }
        else
        {
            sponsoredIconView.setVisibility(GONE);
        }
        callToActionButton.setText(ad.getAdCallToAction());
        // The click list holds the button, plus the icon when the layout has one.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(callToActionButton);
        if (iconView != null)
        {
            clickableViews.add(iconView);
        }
        ad.registerViewForInteraction(mainLayout, clickableViews);
        // This listener is what feeds onTouch below.
        ad.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View nativeAdView, MotionEvent event)
    {
        // Only the release of a touch counts, so one tap reports once.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // adOpened is reported only inside a ListingActivity, but the log line is written in
            // every context.
            if (nativeAdView.getContext() instanceof ListingActivity)
            {
                if (adOpenedListener != null)
                {
                    adOpenedListener.adOpened(advertise);
                }
            }
            GrogLog.logInfo("MON - Native Ad Clicked");
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }

    public void setAdOpenedListener(AdvertisingHost.AdvertisingListener adOpenedListener)
    {
        this.adOpenedListener = adOpenedListener;
    }
}
