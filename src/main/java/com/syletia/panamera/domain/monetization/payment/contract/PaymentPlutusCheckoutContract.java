/*
 * The calls the checkout presenter makes on its screen: the payment page and its setup, loading,
 * and the two ways out.
 */
package com.syletia.panamera.domain.monetization.payment.contract;

public interface PaymentPlutusCheckoutContract {

    interface IView {
        void setPurchaseUrl(String url);

        void initialize();

        void goToMyAds();

        void cleanWebView();

        void showLoading();

        void hideProgress();

        void showErrorFragment();
    }
}
