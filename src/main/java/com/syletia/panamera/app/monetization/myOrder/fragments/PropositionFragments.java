/*
 * Offers to buy a package when none is available for the ad. Primary stores the ad, the feature
 * codes and the origin in its arguments, and its button opens PackageListingActivity in list mode.
 * withArguments lets subclasses fill their own instances the same way.
 */
package com.syletia.panamera.app.monetization.myOrder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.app.monetization.myOrder.activities.PackageListingActivity;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.monetization.listings.utils.MonetizationFeatureCodes;
import com.syletia.panamera.domain.monetization.vas.entity.VASPurchaseOrigin;

/** What the packages screen proposes when the user has no package for the ad: buying one. */
public final class PropositionFragments {

    /**
     * A holder only; it is never instantiated.
     */
    private PropositionFragments() {
    }

    public static class Primary extends Fragment {

        public static Primary newInstance(AdItem adItem, MonetizationFeatureCodes featureCodes, FeatureOrigin featureOrigin) {
            return withArguments(new Primary(), adItem, featureCodes, featureOrigin);
        }

        /**
         * This is generic so that a subclass gets its own type back; for example,
         * Secondary.newInstance returns a Secondary.
         */
        static <T extends Primary> T withArguments(T fragment, AdItem adItem, MonetizationFeatureCodes featureCodes, FeatureOrigin featureOrigin) {
            Bundle args = new Bundle();
            args.putSerializable("AdItem", adItem);
            args.putSerializable("feature_code", featureCodes);
            args.putSerializable("origin", featureOrigin);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // May be null, in which case the button passes no category.
            AdItem adItem = (AdItem) requireArguments().getSerializable("AdItem");
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView message = new TextView(getContext());
            message.setText(R.string.consumption_no_package);
            Button buy = new Button(getContext());
            buy.setText(R.string.my_orders_buy_packages);
            // The ad id passed is null, so PackageListingActivity shows its package list rather
            // than the ad's own packages. The feature codes here are always ALL, and the purchase
            // origin is MY_ORDERS.
            buy.setOnClickListener(view -> startActivity(PackageListingActivity.createIntent(VASPurchaseOrigin.MY_ORDERS,
                    (FeatureOrigin) requireArguments().getSerializable("origin"), MonetizationFeatureCodes.ALL, null,
                    adItem == null ? null : adItem.getCategoryId())));
            layout.addView(message);
            layout.addView(buy);
            return layout;
        }
    }
}
