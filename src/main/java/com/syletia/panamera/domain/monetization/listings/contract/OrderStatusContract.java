/*
 * Screen side of a list of ordered packages for one OrderStatusType: progress, the packages, an
 * empty view chosen by that status, a route to the cart, and errors shown either full-screen or as
 * snack bars.
 */
package com.syletia.panamera.domain.monetization.listings.contract;

import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackage;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.monetization.vas.entity.VASPurchaseOrigin;

import java.util.ArrayList;

public interface OrderStatusContract {

    interface IView {
        void showProgress();

        void hideProgress();

        void hideErrorView();

        void populatePackages(ArrayList<ConsumptionPackage> consumptionPackages);

        void showNoConnectionError();

        void showServerError();

        void setEmptyViewStatus(OrderStatusType orderStatusType);

        void showCart(VASPurchaseOrigin purchaseOrigin, FeatureOrigin origin);

        void showGeneralErrorSnackBar();

        void showNetworkErrorSnackBar();
    }
}
