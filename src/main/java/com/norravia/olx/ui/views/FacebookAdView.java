/*
 * Shows one Facebook ad inside the shared advertise container, choosing banner or native mode by
 * the Advertise's format string. A banner is either re-parented from the Advertise or created
 * fresh. It stays transparent until the load callback fades it in, and its load, failure and click
 * events go to the AdvertisingListener with the current Advertise. Native ads are handed to a new
 * FacebookNativeAdView on each call, which copies the listener at that moment, so the listener
 * must be set first. destroy releases only the banner.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.norravia.grog.model.Advertise;
import com.norravia.grog.model.FacebookAdRequest;
import com.norravia.olx.R;

import unnamed.GrogLog;
import unnamed.DisplayUtils;
import unnamed.AdvertisingHost;

public class FacebookAdView extends LinearLayout
{
    private LinearLayout mainLayout;
    private LinearLayout adContainer;
    private AdView adView;
    /**
     * Stays null until set, and every callback checks it, so events are dropped when no listener
     * is registered.
     */
    private AdvertisingHost.AdvertisingListener advertisingListener = null;

    /**
     * Holds the last Advertise given to loadAdvertise or showNativeAdLayout, and callbacks report
     * that one, so a later call changes which Advertise an in-flight banner's events name.
     */
    private Advertise advertise;

    public FacebookAdView(Context context)
    {
        this(context, null);
    }

    public FacebookAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public FacebookAdView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * A native child view is not touched here.
     */
    public void destroy()
    {
        if (adView != null)
        {
            adView.destroy();
        }
    }

    private void initViews()
    {
        // Inflates into this view itself; both containers must exist in that layout, or later
        // calls fail on null.
        inflate(getContext(), R.layout.view_advertise_container, this);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        adContainer = (LinearLayout) findViewById(R.id.ad_container);
    }

    public void setAdvertisingListener(AdvertisingHost.AdvertisingListener advertisingListener)
    {
        this.advertisingListener = advertisingListener;
    }

    public void loadAdvertise(Advertise advertise)
    {
        this.advertise = advertise;
        FacebookAdRequest facebookAdRequest = advertise.getFacebookAdRequest();
        // A format other than "banner" or "native" only stores the advertise.
        if ("banner".equals(advertise.getAdFormat()))
        {
            // A banner the Advertise already holds is shown again instead of being requested anew.
            if (advertise.getFacebookBannerAdView() != null)
            {
                showBannerAdView(advertise.getFacebookBannerAdView());
            }
            else
            {
                loadBannerAd(facebookAdRequest.getAdUnitId(), facebookAdRequest.getAdUnitSize());
            }
        }
        else if ("native".equals(advertise.getAdFormat()))
        {
            showNativeAd(advertise);
        }
    }

    public void showBannerAdView(AdView adView)
    {
        adContainer.removeAllViews();
        this.adView = adView;
        // A view can have only one parent, so the banner is detached from its previous container
        // before it is added here.
        if (adView.getParent() != null)
        {
            ((ViewGroup)adView.getParent()).removeView(adView);
        }
        adContainer.addView(adView);
        // The slot follows the reused banner's visibility, so a banner that is not visible keeps
        // the slot collapsed.
        if (adView.getVisibility() == VISIBLE)
        {
            mainLayout.setVisibility(VISIBLE);
        }
        else
        {
            mainLayout.setVisibility(GONE);
        }
    }

    public void loadBannerAd(String adUnitId, AdSize adUnitSize)
    {
        adContainer.removeAllViews();
        adView = new AdView(getContext(), adUnitId, adUnitSize);
        adView.setAdListener(createAdListener(adUnitId));
        // Keeps focus from moving into the banner's children.
        adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The banner starts fully transparent; onAdLoaded fades it in, while onError hides the
        // whole slot instead.
        adView.setAlpha(0f);
        adContainer.addView(adView);
        setBannerLayoutParams(adUnitSize, adView);
        adView.loadAd();
        // The slot is shown at once, holding the invisible banner while it loads.
        mainLayout.setVisibility(VISIBLE);
    }

    /**
     * Maps the two supported AdSize constants to fixed sizes one dip larger than the nominal
     * banner. For example, BANNER_320_50 becomes 321 by 51 dip, which is 963 by 153 px at density
     * 3.
     */
    private void setBannerLayoutParams(AdSize adStats, AdView adView)
    {
        int desiredWidth = 0;
        int desiredHeight = 0;
        // AdSize constants are compared by reference.
        if (adStats == AdSize.BANNER_320_50)
        {
            desiredWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 321.0F, DisplayUtils.getDisplayMetrics()));
            desiredHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 51.0F, DisplayUtils.getDisplayMetrics()));
        }
        else if (adStats == AdSize.RECTANGLE_HEIGHT_250)
        {
            desiredWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 301.0F, DisplayUtils.getDisplayMetrics()));
            desiredHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 251.0F, DisplayUtils.getDisplayMetrics()));
        }
        // Both values stay 0 for any other size, so the banner keeps the params that addView gave
        // it.
        if (desiredWidth != 0 && desiredHeight != 0)
        {
            LinearLayout.LayoutParams layoutParameters = new LayoutParams(desiredWidth, desiredHeight);
            layoutParameters.gravity = Gravity.CENTER_HORIZONTAL;
            adView.setLayoutParams(layoutParameters);
        }
    }

    /**
     * The unit id is captured only for the error log line.
     */
    private AdListener createAdListener(final String adUnitId)
    {
        return new AdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                GrogLog.logFeedbackLevel("facebook", "No Banner Ad provided by Facebook" + " - " + "Ad Unit Id: " + adUnitId, Log.ERROR);
                mainLayout.setVisibility(GONE);
                if (advertisingListener != null)
                {
                    advertisingListener.adFailedToLoad(advertise);
                }
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // Callbacks that carry no ad, or arrive when no banner is held, are ignored.
                if (ad == null || adView == null)
                {
                    return;
                }
                // Fades from the starting alpha of 0 to opaque over 300 ms.
                adView.animate().alpha(1f).setDuration(300);
                if (advertisingListener != null)
                {
                    advertisingListener.adLoaded(advertise);
                }
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                if (advertisingListener != null)
                {
                    advertisingListener.adOpened(advertise);
                }
            }
        };
    }

    /**
     * Adds an empty, invisible native layout as a placeholder without binding any ad content; the
     * style "vertical" picks the vertical layout, and any other value picks the default one.
     */
    public void showNativeAdLayout(Advertise advertise)
    {
        this.advertise = advertise;
        adContainer.removeAllViews();
        FrameLayout nativeAdLayout;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if ("vertical".equals(advertise.getAdFormatStyle()))
        {
            // With a null root, the layout gets its params only when it is added to the container.
            nativeAdLayout = (FrameLayout) inflater.inflate(R.layout.view_vertical_native_ad, null);
        }
        else
        {
            nativeAdLayout = (FrameLayout) inflater.inflate(R.layout.view_native_ad, null);
        }
        nativeAdLayout.setVisibility(INVISIBLE);
        adContainer.addView(nativeAdLayout);
        mainLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Builds a new native view on each call, bound to whatever NativeAd the Advertise's request
     * has cached.
     */
    public void showNativeAd(Advertise advertise)
    {
        adContainer.removeAllViews();
        FacebookNativeAdView nativeAdLayout = new FacebookNativeAdView(getContext());
        // The listener is copied here, so a later setAdvertisingListener does not reach this
        // child.
        nativeAdLayout.setAdOpenedListener(advertisingListener);
        nativeAdLayout.bindAdvertise(advertise);
        adContainer.addView(nativeAdLayout);
        mainLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        GrogLog.logFeedbackLevel("facebook", "Displaying Native Ad" + " - " + "Ad Unit Id: " + advertise.getAdUnitId() + " - Request Id: " + advertise.getRequestId(), Log.INFO);
    }

    /**
     * Null until a banner has been shown or loaded.
     */
    public AdView getBannerAdView()
    {
        return adView;
    }
}
