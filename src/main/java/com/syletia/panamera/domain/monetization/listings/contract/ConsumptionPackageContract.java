/*
 * Screen side of applying a bought package to an ad: a list of packages with its app bar and
 * button, a full-screen network or server error, a proposition to buy when there are none, and a
 * success or error result for the apply.
 */
package com.syletia.panamera.domain.monetization.listings.contract;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.monetization.common.utils.MonetizationError;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackage;
import com.syletia.panamera.domain.monetization.listings.presenter.ConsumptionPackagePresenter;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.monetization.listings.utils.MonetizationFeatureCodes;

import java.util.ArrayList;

/** The packages the user bought that can be applied to one ad. */
public interface ConsumptionPackageContract {

    interface IView {

        ConsumptionPackagePresenter getPresenter();

        void hideProgress();

        void showProgress();

        void hideErrorView();

        void showNetworkError();

        void showServerError();

        /**
         * ConsumptionPackagePresenter calls this with firstProposition true when the user has no
         * package in force.
         */
        void showProposition(AdItem adItem, MonetizationFeatureCodes featureCodes, FeatureOrigin featureOrigin, boolean firstProposition);

        void populatePackages(ArrayList<ConsumptionPackage> consumptionPackages);

        /**
         * For API_FAILURE the string is the backend's message, which may be null; the presenter
         * passes null for the other kinds.
         */
        void showErrorSnackBar(MonetizationError monetizationError, String error);

        void showConsumptionSuccess(ConsumptionPackage consumptionPackage, AdItem adItem, MonetizationFeatureCodes monetizationFeatureCodes,
                                    FeatureOrigin featureOrigin);

        void showMyAds(AdItem adItem);

        void setInformation(MonetizationFeatureCodes monetizationFeatureCodes);

        void showAppBarLayout();

        void hideAppBarLayout();

        void showButton();

        void hideButton();

        void showButtonText(MonetizationFeatureCodes monetizationFeatureCodes);
    }
}
