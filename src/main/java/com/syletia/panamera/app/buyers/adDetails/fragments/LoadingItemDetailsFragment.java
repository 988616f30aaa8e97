/*
 * Shows a quick version of an ad's detail page from data the host activity already holds, while
 * the full ad is fetched in the background. initializeViews fills the bound views from the preview
 * ad if there is one, otherwise from the activity's ad item. The fetch starts in onResume unless
 * the full ad has already arrived, and is disposed in onPause. On success the full ad is handed to
 * the activity; on failure the error is logged, a toast is shown and the activity is finished. The
 * loaded flag is kept in saved state so a recreated fragment does not fetch again.
 */
package com.syletia.panamera.app.buyers.adDetails.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.adDetails.activities.ItemDetailsActivity;
import com.syletia.panamera.app.buyers.adDetails.views.AdDetailsFavView;
import com.syletia.panamera.domain.buyers.addetails.usecase.GetAdUseCaseForDetailPage;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

import olx.com.delorean.domain.interactor.UseCaseObserver;
import olx.com.delorean.domain.utils.ResolvePriceAndCurrency;
import olx.com.delorean.domain.utils.TextUtils;

import di.AppComponent;
import imageloading.ImageLoaders;
import logging.Logger;

public class LoadingItemDetailsFragment extends BaseAdDetailsFragment {

    @BindView(R.id.image_pager) protected ImageView photoPlaceholder;
    @BindView(R.id.item_details_ad_title) protected TextView title;
    @BindView(R.id.item_details_ad_subtitle) protected TextView description;
    @BindView(R.id.item_details_ad_price) protected TextView price;
    @BindView(R.id.item_details_ad_location) protected TextView location;
    @BindView(R.id.location_pin) protected ImageView locationPin;
    @BindView(R.id.item_ad_fav_button) protected AdDetailsFavView adDetailsFavView;
    /**
     * Not assigned here; it must be set before onResume and onPause run, because both call it
     * without a null check.
     */
    protected GetAdUseCaseForDetailPage getAdUseCase;

    /**
     * Set in onAttach by casting, so any other host activity makes the cast throw
     * ClassCastException.
     */
    private ItemDetailsActivity itemDetailsActivity;

    /**
     * Becomes true only in onNext and is restored in onCreate; while it is false, every onResume
     * starts a new fetch.
     */
    private boolean fullyLoaded = false;

    @Override
    protected void initializeViews() {
        String imageUrl;
        String text;
        String minInfo;
        String description;
        String locationText;

        // The preview ad wins over the ad item; the else branch needs getAdItem to be non-null.
        if (itemDetailsActivity.getPreviewAd() != null) {
            imageUrl = itemDetailsActivity.getPreviewAd().getImageUrl();
            text = itemDetailsActivity.getPreviewAd().getTitle();
            minInfo = ResolvePriceAndCurrency.getPriceForSelectedCurrency(
                    itemDetailsActivity.getPreviewAd().getPrice(),
                    itemDetailsActivity.getPreviewAd().getCurrency()
            );
            description = itemDetailsActivity.getPreviewAd().getDescription();
            locationText = itemDetailsActivity.getPreviewAd().getLocation();
        } else {
            imageUrl = itemDetailsActivity.getAdItem().getFirstImageURL();
            text = itemDetailsActivity.getAdItem().getTitle();
            minInfo = ResolvePriceAndCurrency.getPriceForSelectedCurrency(itemDetailsActivity.getAdItem());
            description = itemDetailsActivity.getAdItem().getMainInfo();
            locationText = itemDetailsActivity.getAdItem().getLocationString();
        }

        // With an empty URL nothing is loaded, and the image view keeps whatever the layout gives
        // it.
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoaders.instance.get().load(imageUrl, photoPlaceholder);
        }
        title.setText(text);

        // Price is only made visible when there is text, so the layout's own visibility decides
        // the empty case.
        if(!TextUtils.isEmpty(minInfo)) {
            price.setText(minInfo);
            price.setVisibility(View.VISIBLE);
        }

        // An empty description is GONE, so it takes no space, while an empty location only makes
        // the pin INVISIBLE, which keeps its space.
        if(!TextUtils.isEmpty(description)) {
            this.description.setText(description);
        } else {
            this.description.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(locationText)) {
            location.setText(locationText);
        } else {
            locationPin.setVisibility(View.INVISIBLE);
        }
        // "Regular" is used when only a preview exists, because a dealer type can only be read
        // from the ad item.
        String dealerType = "Regular";
        if(itemDetailsActivity.getAdItem() != null) {
            dealerType = itemDetailsActivity.getAdItem().getDealerType();
        }
        adDetailsFavView.bind(itemDetailsActivity.getAdId(), dealerType, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        itemDetailsActivity = (ItemDetailsActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            fullyLoaded = savedInstanceState.getBoolean("fully_loaded");
        }
    }

    @Override
    public void onPause() {
        // Disposing before super stops callbacks while paused; if the ad had not arrived, the next
        // onResume fetches it again.
        getAdUseCase.dispose();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume the flag is false and the fetch runs; once onNext has set it, later
        // resumes skip the fetch.
        if (!fullyLoaded) {
            getAdUseCase.execute(
                    createAdObserver(),
                    GetAdUseCaseForDetailPage.Params.Companion.forFullAd(itemDetailsActivity.getAdId())
            );
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("fully_loaded", fullyLoaded);
        super.onSaveInstanceState(outState);
    }

    private UseCaseObserver<AdItem> createAdObserver() {
        return new UseCaseObserver<AdItem>() {
            @Override
            public void onNext(AdItem adItem) {
                // Feed version and spell are copied onto the fetched ad from the preview ad, or
                // else from the existing item, so those values are kept.
                if (itemDetailsActivity.getPreviewAd() != null) {
                    adItem.setFeedVersion(itemDetailsActivity.getPreviewAd().getFeedVersion());
                    adItem.setSpell(itemDetailsActivity.getPreviewAd().getSpell());
                } else if (itemDetailsActivity.getAdItem() != null) {
                    adItem.setFeedVersion(itemDetailsActivity.getAdItem().getFeedVersion());
                    adItem.setSpell(itemDetailsActivity.getAdItem().getSpell());
                }

                // The item and the flag are set before onAdLoaded, so the activity already holds
                // the full ad when it is told.
                itemDetailsActivity.setAdItem(adItem);
                fullyLoaded = true;
                itemDetailsActivity.onAdLoaded();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(ItemDetailsActivity.class.getName(), e.getMessage());
                // The toast uses the application context, which outlives the activity that is
                // finished on the next line.
                Toast.makeText(AppComponent.applicationContext, R.string.error_title, Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        };
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_item_details_loading;
    }
}
