/*
 * Hosts one advertisement at a time inside an inflated container, either a banner or a native ad,
 * chosen by the format string of the Advertise passed to loadAd. A banner is either reused from a
 * view the Advertise already holds or built and loaded here; new banners start transparent and
 * fade in from the AdListener once loaded. Native ads arrive already loaded and are bound into a
 * content or app-install layout, horizontal or vertical by format style. The bannerAdView and
 * advertise fields are shared by the load path, the listener callbacks and resume, pause and
 * destroy.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.norravia.grog.model.Advertise;
import com.norravia.grog.model.GoogleAdRequest;
import com.norravia.olx.R;

import java.util.Random;

import unnamed.AdvertisingHost;
import unnamed.DisplayUtils;
import unnamed.GoogleAdsHelper;
import unnamed.GrogLog;
import unnamed.ImageLoaderHelper;

public class GoogleAdView extends LinearLayout {
    /**
     * The Advertise from the latest loadAd call. The native binders read its style and the
     * listener callbacks report it, so it must be set before either runs.
     */
    private Advertise advertise;
    /**
     * Shared by all instances and used only to pick which of a native ad's images to show.
     */
    private static Random random = new Random();
    private LinearLayout mainLayout;
    private LinearLayout adContainer;
    /**
     * The banner shown most recently, or null when none has been shown; native ads never set it.
     */
    private PublisherAdView bannerAdView;
    /**
     * Optional host callback; when it is null, load, failure and open events are handled here
     * only.
     */
    private AdvertisingHost.AdvertisingListener advertisingListener = null;

    public GoogleAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    @SuppressLint("NewApi")
    public GoogleAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    public GoogleAdView(Context context) {
        this(context, null);
    }

    /**
     * Every load path touches adContainer or mainLayout, so both lookups must succeed before any
     * ad is shown; the attrs argument is not read.
     */
    private void initViews(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_advertise_container, this);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        adContainer = (LinearLayout) findViewById(R.id.ad_container);
    }

    public void setAdvertisingListener(AdvertisingHost.AdvertisingListener advertisingListener) {
        this.advertisingListener = advertisingListener;
    }

    /**
     * resume, pause and destroy reach only the banner. A native ad in the container is not
     * affected, and with no banner these calls do nothing.
     */
    public void resume() {
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    public void pause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
    }

    public void destroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * For "banner", the prebuilt PublisherAdView from the Advertise is used when present;
     * otherwise a new one is requested with the unit id, size and request from the
     * GoogleAdRequest. For "native", the cached native ad is shown. Any other format only stores
     * the Advertise and leaves the view unchanged.
     */
    public void loadAd(Advertise advertise) {
        this.advertise = advertise;
        GoogleAdRequest googleAdRequest = advertise.getGoogleAdRequest();

        if ("banner".equals(advertise.getAdFormat())) {
            // Banner
            if (advertise.getGoogleBannerAdView() != null) {
                showBannerAdView(advertise.getGoogleBannerAdView());
            } else {
                loadBannerAd(googleAdRequest.getAdUnitId(), googleAdRequest.getAdUnitSize(), googleAdRequest.getPublisherAdRequest());
            }
        } else if ("native".equals(advertise.getAdFormat())) {
            // Native
            showNativeAd(googleAdRequest.getCachedAd());
        }
    }

    private void showBannerAdView(PublisherAdView publisherAdView) {
        // The outgoing banner gets pause(), the same call this view's pause() makes, before it is replaced.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }

        // Earlier content is cleared before the banner is attached, so the container never holds
        // two ads.
        adContainer.removeAllViews();
        bannerAdView = publisherAdView;
        // A view can have only one parent and addView throws if the child is still attached
        // elsewhere, so the banner is first detached from its old parent.
        if (bannerAdView.getParent() != null) {
            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
        }

        adContainer.addView(bannerAdView);
        // resume() is called on every banner shown this way, whether or not it had been paused
        // before.
        bannerAdView.resume();

        // Only a banner whose own visibility is VISIBLE shows the ad area. Otherwise mainLayout is
        // hidden and this view's own visibility is left as it was.
        if (bannerAdView.getVisibility() == View.VISIBLE) {
            mainLayout.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Create a Google Ad View and load it with the ad.
     */
    private void loadBannerAd(String adUnitId, AdSize adSize, PublisherAdRequest adRequest) {
        // A new PublisherAdView is built on every call. The previous banner gets pause() and is
        // removed from the container first.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }

        adContainer.removeAllViews();
        bannerAdView = new PublisherAdView(getContext());
        bannerAdView.setAdSizes(adSize);
        // set the ad unit ID
        bannerAdView.setAdUnitId(adUnitId);
        bannerAdView.setAdListener(getGoogleAdListener());

        // Blocking descendant focus keeps the banner's inner views from taking focus.
        bannerAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The banner starts fully transparent and onAdLoaded animates it to full opacity. Until
        // then it takes its laid-out space but cannot be seen, and the failure callback hides it.
        bannerAdView.setAlpha(0f);

        applyAdSizeLayout(adSize, bannerAdView);

        adContainer.addView(bannerAdView);

        // load the banner ad
        bannerAdView.loadAd(adRequest);

        // The area is made visible before the ad arrives, so the container is laid out at the
        // banner's size during the load.
        mainLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Converts the ad size from dp to pixels. For example, 320x50 dp at density 1.5 gives 480x75
     * px. SMART_BANNER keeps the default layout params that addView supplies.
     */
    private void applyAdSizeLayout(AdSize adSize, PublisherAdView bannerAdView) {
        // SMART_BANNER is skipped because its width and height are not fixed dp values that could
        // be converted.
        if (adSize != AdSize.SMART_BANNER) {
            // Set the LayoutParams so the banner ad can be centered
            int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.getWidth(), DisplayUtils.getDisplayMetrics()));
            int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.getHeight(), DisplayUtils.getDisplayMetrics()));
            LayoutParams layoutParams = new LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            bannerAdView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Inflates the same content-ad layout that showNativeContentAd uses, but binds no ad to it and
     * leaves it at alpha 0. The slot is reserved and made visible while its content stays
     * transparent.
     */
    public void showNativeContentLayout(Advertise advertise) {
        adContainer.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeContentAdView sampleAdView;
        if ("vertical".equals(advertise.getAdFormatStyle())) {
            sampleAdView = (NativeContentAdView) inflater.inflate(R.layout.view_google_vertical_native_content_ad, null);
        } else {
            sampleAdView = (NativeContentAdView) inflater.inflate(R.layout.view_google_native_content_ad, null);
        }
        sampleAdView.setAlpha(0f);
        adContainer.addView(sampleAdView);

        mainLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Any other NativeAd subtype, or null, shows nothing and leaves the container as it was.
     */
    private void showNativeAd(NativeAd nativeAd) {
        if (nativeAd instanceof NativeContentAd) {
            showNativeContentAd((NativeContentAd) nativeAd);
        } else if (nativeAd instanceof NativeAppInstallAd) {
            showNativeAppInstallAd((NativeAppInstallAd) nativeAd);
        }
    }

    private void showNativeContentAd(NativeContentAd nativeContentAd) {
        adContainer.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeContentAdView nativeContentAdView;
        // The "vertical" style picks the vertical layout; any other style value, including null,
        // gets the horizontal one.
        if ("vertical".equals(advertise.getAdFormatStyle())) {
            nativeContentAdView = (NativeContentAdView) inflater.inflate(R.layout.view_google_vertical_native_content_ad, null);
        } else {
            nativeContentAdView = (NativeContentAdView) inflater.inflate(R.layout.view_google_native_content_ad, null);
        }

        // Headline
        TextView nativeAdTitle = (TextView) nativeContentAdView.findViewById(R.id.native_ad_title);
        // The headline is passed through Html.fromHtml and back to a plain string, so any markup
        // or entities in it are reduced to text.
        nativeAdTitle.setText(Html.fromHtml(nativeContentAd.getHeadline().toString()).toString());
        nativeContentAdView.setHeadlineView(nativeAdTitle);

        // Body
        TextView nativeAdBody = (TextView) nativeContentAdView.findViewById(R.id.native_ad_description);
        nativeAdBody.setText(nativeContentAd.getBody());
        nativeContentAdView.setBodyView(nativeAdBody);

        // Call to action
        Button nativeAdCallToAction = (Button) nativeContentAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeContentAd.getCallToAction());
        nativeContentAdView.setCallToActionView(nativeAdCallToAction);

        // Ad icon
        ImageView nativeAdIcon = (ImageView) nativeContentAdView.findViewById(R.id.native_ad_icon);
        // The icon view may be absent from the inflated layout, in which case the logo is skipped
        // entirely.
        if (nativeAdIcon != null) {
            if (nativeContentAd.getLogo() != null) {
                // Add the icon to the view if the ad contains one
                nativeContentAdView.setLogoView(nativeAdIcon);
                ImageLoaderHelper.displayImageNoMemoryCache(nativeContentAd.getLogo().getUri().toString(), nativeAdIcon);
            } else {
                // If the ad doesn't contain an icon, hide the ImageView
                nativeAdIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Ad image
        ImageView nativeAdImage = (ImageView) nativeContentAdView.findViewById(R.id.native_ad_image);
        // When the ad carries several images, one is picked at random on each bind; with 3 images,
        // nextInt(3) returns 0, 1 or 2.
        if (nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0) {
            // Add an image if the ad contains one
            nativeContentAdView.setImageView(nativeAdImage);
            int index = random.nextInt(nativeContentAd.getImages().size());
            ImageLoaderHelper.displayImageNoMemoryCache(((NativeAd.Image) nativeContentAd.getImages().get(index)).getUri().toString(), nativeAdImage);
        } else {
            // If the ad doesn't contain an image, hide the ImageView
            nativeAdImage.setVisibility(View.INVISIBLE);
        }

        // Associate the NativeAdView object with the native ad so that it
        // can be used to track clicks on the ad.
        nativeContentAdView.setNativeAd(nativeContentAd);

        // The ad view is added while transparent and faded to full opacity over 300 ms after the
        // area is made visible, the same fade that banners get on load.
        nativeContentAdView.setAlpha(0f);
        adContainer.addView(nativeContentAdView);

        mainLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        nativeContentAdView.animate().alpha(1f).setDuration(300);
    }

    private void showNativeAppInstallAd(NativeAppInstallAd nativeAppInstallAd) {
        adContainer.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeAppInstallAdView nativeAppInstallAdView;
        if ("vertical".equals(advertise.getAdFormatStyle())) {
            nativeAppInstallAdView = (NativeAppInstallAdView) inflater.inflate(R.layout.view_google_vertical_native_app_ad, null);
        } else {
            nativeAppInstallAdView = (NativeAppInstallAdView) inflater.inflate(R.layout.view_google_native_app_ad, null);
        }

        // Headline
        TextView nativeAdTitle = (TextView) nativeAppInstallAdView.findViewById(R.id.native_ad_title);
        nativeAdTitle.setText(nativeAppInstallAd.getHeadline());
        nativeAppInstallAdView.setHeadlineView(nativeAdTitle);

        // Rating
        RatingBar nativeAdRating = (RatingBar) nativeAppInstallAdView.findViewById(R.id.native_ad_app_rating_stars);
        // A missing or zero rating hides the stars, and the star view is then not registered with
        // the ad view.
        if (nativeAppInstallAd.getStarRating() != null && nativeAppInstallAd.getStarRating() > 0.0) {
            nativeAdRating.setRating(nativeAppInstallAd.getStarRating().floatValue());
            nativeAppInstallAdView.setStarRatingView(nativeAdRating);
        } else {
            nativeAdRating.setVisibility(View.INVISIBLE);
        }

        // Body
        TextView nativeAdBody = (TextView) nativeAppInstallAdView.findViewById(R.id.native_ad_description);
        // Unlike the content-ad body, this body may be null; its view is then hidden and not
        // registered.
        if (nativeAppInstallAd.getBody() != null) {
            nativeAdBody.setText(nativeAppInstallAd.getBody());
            nativeAppInstallAdView.setBodyView(nativeAdBody);
        } else {
            nativeAdBody.setVisibility(View.INVISIBLE);
        }

        // Call to action
        Button nativeAdCallToAction = (Button) nativeAppInstallAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAppInstallAd.getCallToAction());
        nativeAppInstallAdView.setCallToActionView(nativeAdCallToAction);

        // Ad icon
        ImageView nativeAdIcon = (ImageView) nativeAppInstallAdView.findViewById(R.id.native_ad_icon);
        if (nativeAdIcon != null) {
            if (nativeAppInstallAd.getIcon() != null) {
                // Add the icon to the view if the ad contains one
                nativeAppInstallAdView.setIconView(nativeAdIcon);
                ImageLoaderHelper.displayImageNoMemoryCache(nativeAppInstallAd.getIcon().getUri().toString(), nativeAdIcon);
            } else {
                // If the ad doesn't contain an icon, hide the ImageView
                nativeAdIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Ad image
        ImageView nativeAdImage = (ImageView) nativeAppInstallAdView.findViewById(R.id.native_ad_image);
        if (nativeAppInstallAd.getImages() != null && nativeAppInstallAd.getImages().size() > 0) {
            // Add an image if the ad contains one
            nativeAppInstallAdView.setImageView(nativeAdImage);
            int index = random.nextInt(nativeAppInstallAd.getImages().size());
            ImageLoaderHelper.displayImageNoMemoryCache(((NativeAd.Image) nativeAppInstallAd.getImages().get(index)).getUri().toString(), nativeAdImage);
        } else {
            // If the ad doesn't contain an image, hide the ImageView
            nativeAdImage.setVisibility(View.INVISIBLE);
        }

        // Associate the NativeAdView object with the native ad so that it
        // can be used to track clicks on the ad.
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);

        nativeAppInstallAdView.setAlpha(0f);
        adContainer.addView(nativeAppInstallAdView);

        mainLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        nativeAppInstallAdView.animate().alpha(1f).setDuration(300);
    }

    /**
     * Returns null until a banner has been shown. It keeps pointing at the last banner even after
     * a native ad replaces it in the container.
     */
    public PublisherAdView getBannerAdView() {
        return bannerAdView;
    }

    /*
     * Google Ad Listener handler.
     */
    private AdListener getGoogleAdListener() {
        // Only banners built by loadBannerAd get this listener, so prebuilt banners and native ads
        // send no events to the host through it. The callbacks read the fields when they fire, so
        // they report the most recently loaded Advertise.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // The host is told about a load only while a banner is held.
                if (bannerAdView != null) {
                    bannerAdView.animate().alpha(1).setDuration(300);
                    if (advertisingListener != null) {
                        advertisingListener.adLoaded(advertise);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // Set visibility to View.GONE for advertiser View and AdContainer
                mainLayout.setVisibility(View.GONE);
                if (bannerAdView != null) {
                    bannerAdView.setVisibility(View.GONE);
                }

                // The log names the ad unit and the error text from GoogleAdsHelper; the failure
                // is not retried here.
                GrogLog.logError(getClass().getName() + " - No Ad provided by Google for ad Unit: " + advertise.getAdUnitId() + ". Error: " + GoogleAdsHelper.describeAdError(error));

                // The host listener is notified before the call reaches the AdListener
                // implementation.
                if (advertisingListener != null) {
                    advertisingListener.adFailedToLoad(advertise);
                }
                super.onAdFailedToLoad(error);
            }

            @Override
            public void onAdOpened() {
                //Ad Click
                if (advertisingListener != null) {
                    advertisingListener.adOpened(advertise);
                }
                super.onAdOpened();
            }
        };

        return adListener;
    }
}
