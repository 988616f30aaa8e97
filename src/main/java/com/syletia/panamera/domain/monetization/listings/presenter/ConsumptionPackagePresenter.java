/*
 * Shows the user's active packages for one ad, using a list handed in when there is one and asking
 * the backend otherwise, then applies the chosen package by its order id. The ad, feature codes
 * and origin from loadData are kept so that a retry, the proposition and the success screen reuse
 * them. Failures are sorted by exception type: IOException is a network error, and on apply an
 * HttpException carries the backend's message. stop drops pending calls; onDestroy drops the view.
 */
package com.syletia.panamera.domain.monetization.listings.presenter;

import com.syletia.panamera.data.monetization.MonetizationClient;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.monetization.common.utils.MonetizationError;
import com.syletia.panamera.domain.monetization.listings.contract.ConsumptionPackageContract;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackage;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackages;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.monetization.listings.utils.MonetizationFeatureCodes;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * The user's packages in force (those given, else the backend's), to apply one to the ad; with none, the
 * screen proposes buying one. The package chosen is applied to the ad, which the backend refuses while
 * its order is unpaid.
 */
public class ConsumptionPackagePresenter {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private ConsumptionPackageContract.IView view;
    /**
     * Set by loadData; applying a package reads its id and throws if loadData has not run.
     */
    private AdItem adItem;
    private MonetizationFeatureCodes featureCodes;
    private FeatureOrigin featureOrigin;

    public void setView(ConsumptionPackageContract.IView view) {
        this.view = view;
    }

    public void loadData(AdItem adItem, ConsumptionPackages consumptionPackages, MonetizationFeatureCodes featureCodes, FeatureOrigin featureOrigin) {
        this.adItem = adItem;
        this.featureCodes = featureCodes;
        this.featureOrigin = featureOrigin;
        view.setInformation(featureCodes);
        view.showButtonText(featureCodes);
        // A given list is shown as is, with no request, even when it is empty.
        if (consumptionPackages != null) {
            show(consumptionPackages.getPackages());
            return;
        }
        view.showProgress();
        disposables.add(MonetizationClient.get().getOrderedPackages(MonetizationClient.userId(), OrderStatusType.ACTIVE.getValue())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(packages -> {
                    view.hideProgress();
                    show(packages);
                }, error -> {
                    view.hideProgress();
                    // IOException covers no connection or a timeout; anything else, HTTP errors
                    // included, counts as a server error.
                    if (error instanceof IOException) {
                        view.showNetworkError();
                    } else {
                        view.showServerError();
                    }
                }));
    }

    private void show(List<ConsumptionPackage> packages) {
        // With no package in force, the screen proposes buying one instead of showing an empty
        // list.
        if (packages.isEmpty()) {
            view.showProposition(adItem, featureCodes, featureOrigin, true);
            return;
        }
        view.hideErrorView();
        view.showAppBarLayout();
        view.showButton();
        // populatePackages takes an ArrayList, so the list is copied into one.
        view.populatePackages(new ArrayList<>(packages));
    }

    public void onApplyListingClick(ConsumptionPackage selectedPackage) {
        // Nothing is chosen yet, so no request is made.
        if (selectedPackage == null) {
            return;
        }
        view.showProgress();
        // The body is a single entry, orderId to the package's order id, e.g. {orderId=7}.
        disposables.add(MonetizationClient.get().applyPackage(MonetizationClient.userId(), adItem.getId(),
                        Collections.singletonMap("orderId", selectedPackage.getOrderId()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    view.hideProgress();
                    view.showConsumptionSuccess(selectedPackage, adItem, featureCodes, featureOrigin);
                }, error -> {
                    view.hideProgress();
                    if (error instanceof IOException) {
                        view.showErrorSnackBar(MonetizationError.NETWORK, null);
                    } else if (error instanceof HttpException) {
                        view.showErrorSnackBar(MonetizationError.API_FAILURE, message((HttpException) error));
                    } else {
                        view.showErrorSnackBar(MonetizationError.UNKNOWN, null);
                    }
                }));
    }

    /** The backend's message of a refused call. */
    private static String message(HttpException error) {
        try {
            // Expects an error body like {"message": "Order not paid"} and returns that text; a
            // missing body or key, a body that isn't JSON, or a non-string message throws and
            // gives null.
            return JsonParser.parseString(error.response().errorBody().string()).getAsJsonObject().get("message").getAsString();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public void onGoToMyAdsClick() {
        view.showMyAds(adItem);
    }

    public void onTryAgainButtonClick() {
        // Passing null packages forces a fresh fetch with the stored ad, codes and origin.
        loadData(adItem, null, featureCodes, featureOrigin);
    }

    public void stop() {
        disposables.clear();
    }

    public void onDestroy() {
        // Call stop first: an answer still pending would reach the null view and throw.
        view = null;
    }
}
