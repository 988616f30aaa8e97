/*
 * Renders static native ads into views inflated from the ViewBinder's layout. createAdView
 * inflates that layout, and renderAdView fills a view from an ad. Each view's
 * StaticNativeViewHolder is cached in a WeakHashMap, so a recycled view reuses the children it
 * already looked up. After binding, renderAdView reports an impression and wires clicks on the
 * call-to-action view. supports admits only StaticNativeAd instances.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.common.VisibleForTesting;

import java.util.WeakHashMap;

public class StaticNativeAdRenderer
        implements MoPubAdRenderer<StaticNativeAd>
{

    /**
     * The binder supplies both the layout id to inflate and the ids used to build each holder.
     */
    public StaticNativeAdRenderer(ViewBinder viewbinder)
    {
        viewBinder = viewbinder;
        viewHolders = new WeakHashMap<>();
    }

    /**
     * Runs on every render, so a reused view is overwritten with the new ad's title, text, images,
     * call-to-action and privacy icon.
     */
    private void bindAdContent(final StaticNativeViewHolder holder, final StaticNativeAd ad)
    {
        NativeRendererHelper.addTextView(holder.titleView, ad.getTitle());
        NativeRendererHelper.addTextView(holder.textView, ad.getText());
        NativeImageHelper.loadImageView(ad.getMainImageUrl(), holder.mainImageView);
        NativeImageHelper.loadImageView(ad.getIconImageUrl(), holder.iconImageView);
        NativeRendererHelper.addCtaButton(holder.callToActionView, holder.mainView, ad.getCallToAction());
        NativeRendererHelper.addPrivacyInformationIcon(holder.privacyInformationIconImageView, ad.getPrivacyInformationIconImageUrl(), ad.getPrivacyInformationIconClickThroughUrl());
    }

    /**
     * A holder that found no main view leaves visibility untouched.
     */
    private void setViewVisibility(StaticNativeViewHolder holder, int visibility)
    {
        if (holder.mainView != null)
        {
            holder.mainView.setVisibility(visibility);
        }
    }

    @Override
    public View createAdView(Context context, ViewGroup viewgroup)
    {
        // Because attachToRoot is false, the parent only supplies layout parameters and the caller
        // decides where the view is added.
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, viewgroup, false);
    }

    @Override
    public void renderAdView(View view, final StaticNativeAd ad)
    {
        // A view seen before reuses its holder, and the weak key lets the entry go once the view
        // itself is unreachable.
        StaticNativeViewHolder h = viewHolders.get(view);
        if (h == null)
        {
            h = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
            viewHolders.put(view, h);
        }
        bindAdContent(h, ad);
        NativeRendererHelper.updateExtras(h.mainView, viewBinder.extras, ad.getExtras());
        // The main view is shown only after content and extras are bound.
        setViewVisibility(h, View.VISIBLE);
        final View callToActionView = h.callToActionView;
        // The impression is reported on each call, before any click wiring.
        ad.notifyAdImpressed();
        // A FacebookStaticNativeAd registers the call-to-action view with its own native ad;
        // every other ad gets a click handler on that view.
        if (ad instanceof FacebookNative.FacebookStaticNativeAd)
        {
            ((FacebookNative.FacebookStaticNativeAd)ad).getNativeAd().registerViewForInteraction(callToActionView);
        } else
        {
            final NativeClickHandler clickHandler = new NativeClickHandler(view.getContext());
            clickHandler.setOnClickListener(callToActionView, new ClickInterface()
            {

                @Override
                public void handleClick(View view1)
                {
                    // The click is reported before the destination URL is opened from the
                    // call-to-action view.
                    ad.notifyAdClicked();
                    clickHandler.openClickDestinationUrl(ad.getClickDestinationUrl(), callToActionView);
                }
            });
        }
    }

    @Override
    public boolean supports(BaseNativeAd basenativead)
    {
        Preconditions.checkNotNull(basenativead);
        // A null ad is rejected by the precondition rather than yielding false.
        return basenativead instanceof StaticNativeAd;
    }

    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> viewHolders;
    private final ViewBinder viewBinder;
}
