package com.syletia.panamera.app.monetization.myOrder.fragments;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.monetization.listings.utils.MonetizationFeatureCodes;

/** The second proposition of the packages screen: the same offer to buy a package for the ad. */
public final class AlternativePropositionFragments {

    private AlternativePropositionFragments() {
    }

    public static class Secondary extends PropositionFragments.Primary {

        public static Secondary newInstance(AdItem adItem, MonetizationFeatureCodes featureCodes, FeatureOrigin featureOrigin) {
            return withArguments(new Secondary(), adItem, featureCodes, featureOrigin);
        }
    }
}
