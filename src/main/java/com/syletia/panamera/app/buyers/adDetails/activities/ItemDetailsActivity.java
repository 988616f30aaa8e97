package com.syletia.panamera.app.buyers.adDetails.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syletia.panamera.app.buyers.adDetails.fragments.LoadingItemDetailsFragment;
import com.syletia.panamera.app.buyers.adDetails.fragments.LoadingItemDetailsFragment_MembersInjector;
import com.syletia.panamera.app.buyers.adDetails.fragments.OtherItemDetailsFragment;
import com.syletia.panamera.app.buyers.adDetails.fragments.OtherItemDetailsFragment_MembersInjector;
import com.syletia.panamera.app.common.activities.BaseFragmentActivity;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

/**
 * An ad's page: shows the ad from what its list knew (or from a preview) while LoadingItemDetailsFragment
 * fetches the whole ad, then shows the whole ad (OtherItemDetailsFragment).
 */
public class ItemDetailsActivity extends BaseFragmentActivity {

    private AdItem adItem;
    /** No screen in the build hands in a preview yet. */
    private PreviewAd previewAd;
    private String adId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adItem = (AdItem) getIntent().getSerializableExtra("itemDetailsAdExtra");
        adId = adItem.getId();
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(new LoadingItemDetailsFragment(), true);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof LoadingItemDetailsFragment) {
            LoadingItemDetailsFragment_MembersInjector.injectMembers((LoadingItemDetailsFragment) fragment);
        } else if (fragment instanceof OtherItemDetailsFragment) {
            OtherItemDetailsFragment_MembersInjector.injectMembers((OtherItemDetailsFragment) fragment);
        }
    }

    /** The whole ad is here: its page replaces the loading one. */
    public void onAdLoaded() {
        previewAd = null;
        getSupportFragmentManager().beginTransaction().replace(getContainerId(), new OtherItemDetailsFragment()).commitNow();
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public PreviewAd getPreviewAd() {
        return previewAd;
    }

    public String getAdId() {
        return adId;
    }

    /** What a link to an ad tells of it before the ad loads. */
    public static class PreviewAd {
        private String imageUrl, title, price, currency, description, location, feedVersion, spell;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDescription() {
            return description;
        }

        public String getLocation() {
            return location;
        }

        public String getFeedVersion() {
            return feedVersion;
        }

        public String getSpell() {
            return spell;
        }
    }
}
