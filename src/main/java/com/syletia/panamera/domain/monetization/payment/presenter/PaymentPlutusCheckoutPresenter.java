/*
 * Runs one checkout. loadData orders the given packages and gives the view the payment page's
 * address; handleUrlLoadingOverride watches the page's navigations for the return to the app;
 * processPaymentResult then reads the order's status. orderId is the state these steps share: the
 * order call sets it and the status call reads it, so processPaymentResult relies on loadData
 * having succeeded first. The tracking methods report views of the payment page and its errors,
 * and the view event also says whether custom tabs were chosen.
 */
package com.syletia.panamera.domain.monetization.payment.presenter;

import android.net.Uri;

import com.syletia.panamera.data.monetization.MonetizationClient;
import com.syletia.panamera.domain.monetization.common.presenter.BaseMonetizationPresenter;
import com.syletia.panamera.domain.monetization.listings.entity.Package;
import com.syletia.panamera.domain.monetization.payment.contract.PaymentPlutusCheckoutContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import di.AppComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The checkout: orders the packages, hands the payment page to the view, and when the page sends the user back
 * asks the order's status; only a paid order goes on to the user's ads, any other ends on the error screen.
 */
public class PaymentPlutusCheckoutPresenter extends BaseMonetizationPresenter<PaymentPlutusCheckoutContract.IView> {

    private final MonetizationClient client = MonetizationClient.get();
    /**
     * Null until an order is created. Once it is set, later loadData calls return at once, so an
     * existing order is never placed again.
     */
    private Long orderId;
    /**
     * Set only by useChromeCustomTabs and never reset. Its only use is in the iframe view event.
     */
    private boolean customTabs;

    public void loadData(List<Package> packages) {
        if (orderId != null) {
            return;
        }
        // Only the package ids are sent, keyed as packageIds. For example, packages 5 and 9 give
        // packageIds [5, 9].
        List<Long> ids = new ArrayList<>();
        for (Package item : packages) {
            ids.add(item.getId());
        }
        view.showLoading();
        disposables.add(client.createOrder(MonetizationClient.userId(), Collections.singletonMap("packageIds", ids))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> {
                    view.hideProgress();
                    orderId = order.getOrderId();
                    view.setPurchaseUrl(order.getPurchaseUrl());
                    // initialize runs after setPurchaseUrl, so the view is set up with the address
                    // already in place.
                    view.initialize();
                }, error -> {
                    view.hideProgress();
                    view.showErrorFragment();
                }));
    }

    public void useChromeCustomTabs() {
        customTabs = true;
    }

    /** The payment page's way back to the app carries the order; the app then asks how the payment went. */
    public boolean handleUrlLoadingOverride(String url) {
        Uri uri = Uri.parse(url);
        // Either query parameter marks the return address, for example ...?orderId=42. Its value
        // is not read; the stored orderId is used instead. Any other address returns false,
        // meaning it is not handled here.
        if (uri.getQueryParameter("transactionId") == null && uri.getQueryParameter("orderId") == null) {
            return false;
        }
        processPaymentResult();
        return true;
    }

    public void processPaymentResult() {
        view.showLoading();
        disposables.add(client.getOrder(MonetizationClient.userId(), orderId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> {
                    view.hideProgress();
                    // Only the exact status PAID counts as paid. A null status or any other value
                    // clears the web view and shows the error screen.
                    if ("PAID".equals(order.getStatus())) {
                        view.goToMyAds();
                    } else {
                        view.cleanWebView();
                        view.showErrorFragment();
                    }
                }, error -> {
                    view.hideProgress();
                    view.showErrorFragment();
                }));
    }

    public void trackOnMonetizationPaymentIframeView() {
        AppComponent.Instances.trackingService().getValue().trackEvent("payment_iframe_view",
                Collections.singletonMap("custom_tabs", customTabs));
    }

    public void trackOnMonetizationPaymentIframeError() {
        AppComponent.Instances.trackingService().getValue().trackEvent("payment_iframe_error", Collections.emptyMap());
    }
}
