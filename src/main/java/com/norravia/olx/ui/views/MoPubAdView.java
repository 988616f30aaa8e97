/*
 * Shows one MoPub ad inside the shared advertise container, in the same way as FacebookAdView. The
 * Advertise's format picks either a banner, reused from the Advertise or loaded anew, or a native
 * ad already cached in its MoPubAdRequest. New banners start transparent with auto-refresh off and
 * are faded in by the load callback, while a failure collapses the slot. Load, failure and click
 * events reach the AdvertisingListener with the last Advertise given to loadAdvertise. Native
 * rendering needs this view's context to be an Activity, and destroy releases only the banner.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.NativeAd;
import com.norravia.grog.model.Advertise;
import com.norravia.grog.model.MoPubAdRequest;
import com.norravia.olx.R;

import unnamed.GrogLog;
import unnamed.DisplayUtils;
import unnamed.AdvertisingHost;

public class MoPubAdView extends LinearLayout
{
    private LinearLayout mainLayout;
    private LinearLayout adContainer;
    private MoPubView bannerView;
    private AdvertisingHost.AdvertisingListener advertisingListener = null;

    private Advertise advertise;

    public MoPubAdView(Context context)
    {
        this(context, null);
    }

    public MoPubAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The attrs are passed on, but initViews does not use them.
        initViews(attrs);
    }

    @SuppressLint("NewApi")
    public MoPubAdView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs)
    {
        // Both containers must be in this layout, or later calls fail on null.
        inflate(getContext(), R.layout.view_advertise_container, this);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        adContainer = (LinearLayout) findViewById(R.id.ad_container);
    }

    public void setAdvertisingListener(AdvertisingHost.AdvertisingListener advertisingListener)
    {
        this.advertisingListener = advertisingListener;
    }

    public void destroy()
    {
        if (bannerView != null)
        {
            bannerView.destroy();
        }
    }

    public void loadAdvertise(Advertise advertise)
    {
        this.advertise = advertise;
        MoPubAdRequest moPubAdRequest = advertise.getMoPubAdRequest();
        // A format other than "banner" or "native" only stores the advertise.
        if ("banner".equals(advertise.getAdFormat()))
        {
            if (advertise.getMoPubBannerAdView() != null)
            {
                showBannerView(advertise.getMoPubBannerAdView());
            }
            else
            {
                loadBannerAd(moPubAdRequest.getAdUnitId(), moPubAdRequest.getBannerHeight());
            }
        }
        else if ("native".equals(advertise.getAdFormat()))
        {
            // The native ad must already be cached, since a null value fails in showNativeAd.
            showNativeAd(moPubAdRequest.getCachedAd());
        }
    }

    private void showBannerView(MoPubView adView)
    {
        adContainer.removeAllViews();
        this.bannerView = adView;
        // A view can have only one parent, so the banner is detached from its previous container
        // first.
        if (adView.getParent() != null)
        {
            ((ViewGroup)adView.getParent()).removeView(adView);
        }
        adContainer.addView(adView);
        // A visible reused banner also makes this whole view visible; an invisible one collapses
        // only the inner layout.
        if (adView.getVisibility() == VISIBLE)
        {
            mainLayout.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        }
        else
        {
            mainLayout.setVisibility(GONE);
        }
    }

    private void loadBannerAd(String adUnitId, int adUnitSize)
    {
        adContainer.removeAllViews();
        bannerView = new MoPubView(getContext());
        bannerView.setAdUnitId(adUnitId);
        bannerView.setBannerAdListener(getBannerAdListener());
        bannerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The banner stays transparent until onBannerLoaded fades it in.
        bannerView.setAlpha(0f);
        // With auto-refresh off, no periodic reload follows the loadAd call below.
        bannerView.setAutorefreshEnabled(false);
        // Params are set before addView, so the container lays the banner out at this height.
        setBannerLayoutParams(adUnitSize, bannerView);
        adContainer.addView(bannerView);
        bannerView.loadAd();
        mainLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    private void setBannerLayoutParams(int adSize, MoPubView adView)
    {
        // The int is read as dip; for example, SIZE_BANNER_HEIGHT 50 at density 3 gives 150 px,
        // and the width always matches the parent.
        int desired_height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize, DisplayUtils.getDisplayMetrics()));
        LinearLayout.LayoutParams layoutParameters = new LayoutParams(LayoutParams.MATCH_PARENT, desired_height);
        layoutParameters.gravity = Gravity.CENTER_HORIZONTAL;
        adView.setLayoutParams(layoutParameters);
    }

    /**
     * Adds an empty, transparent native layout as a placeholder; it neither stores the advertise
     * nor binds any content.
     */
    public void showNativeAdLayout(Advertise advertise)
    {
        adContainer.removeAllViews();
        RelativeLayout nativeAdLayout;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if ("vertical".equals(advertise.getAdFormatStyle()))
        {
            nativeAdLayout = (RelativeLayout) inflater.inflate(R.layout.view_mopub_vertical_native_ad, null);
        }
        else
        {
            nativeAdLayout = (RelativeLayout) inflater.inflate(R.layout.view_mopub_native_ad, null);
        }
        nativeAdLayout.setAlpha(0f);
        adContainer.addView(nativeAdLayout);
        mainLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    private void showNativeAd(NativeAd ad)
    {
        adContainer.removeAllViews();
        // This cast fails unless the view's context is an Activity.
        View targetView = ad.createAdView((Activity) getContext(), adContainer);
        ad.renderAdView(targetView);
        // The view is added only if rendering left it unattached, so it is never added twice.
        if (targetView.getParent() == null)
        {
            adContainer.addView(targetView);
        }
        // Starts transparent and fades in over 300 ms once the slot is shown.
        targetView.setAlpha(0f);
        mainLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        targetView.animate().alpha(1f).setDuration(300);
    }

    public MoPubView getBannerAdView()
    {
        return bannerView;
    }

    private MoPubView.BannerAdListener getBannerAdListener()
    {
        return new MoPubView.BannerAdListener()
        {
            @Override
            public void onBannerLoaded(MoPubView banner)
            {
                // Does nothing when no banner is held.
                if (bannerView != null)
                {
                    bannerView.animate().alpha(1f).setDuration(300);
                    if (advertisingListener != null)
                    {
                        advertisingListener.adLoaded(advertise);
                    }
                }
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode)
            {
                // Collapses both the slot and the banner itself.
                mainLayout.setVisibility(GONE);
                if (bannerView != null)
                {
                    bannerView.setVisibility(GONE);
                }
                // advertise is always set here, because loadBannerAd is reached only through
                // loadAdvertise, which stores it first.
                GrogLog.logError(getClass().getName() + " - No Ad provided by Mopub for ad Unit: " + advertise.getAdUnitId() + ". Error: " + errorCode.toString());
                if (advertisingListener != null)
                {
                    advertisingListener.adFailedToLoad(advertise);
                }
            }

            @Override
            public void onBannerClicked(MoPubView banner)
            {
                if (advertisingListener != null)
                {
                    advertisingListener.adOpened(advertise);
                }
            }

            // Expand and collapse events are not reported.
            @Override
            public void onBannerExpanded(MoPubView banner)
            {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner)
            {
            }
        };
    }
}
