/*
 * Loads the user's ordered packages of one status off the main thread and tells the view what to
 * show: the list, the status's empty view, or a connection or server error. loadData stores the
 * status and origin it was given, and the failed flag records how the last load ended.
 * onTryAgainButtonClick uses both: after a failure it repeats the same load, otherwise it opens
 * the cart. The other methods build text the view shows for a package: the device locale's
 * country, a list of cities and a category name.
 */
package com.syletia.panamera.domain.monetization.listings.presenter;

import com.syletia.panamera.data.monetization.MonetizationClient;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.monetization.common.presenter.BaseMonetizationPresenter;
import com.syletia.panamera.domain.monetization.listings.contract.OrderStatusContract;
import com.syletia.panamera.domain.monetization.listings.entity.City;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackage;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.monetization.vas.entity.VASPurchaseOrigin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import di.AppComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.entity.category.Category;

/** The user's ordered packages of one status; with none the empty view offers the packages on sale. */
public class OrderStatusPresenter extends BaseMonetizationPresenter<OrderStatusContract.IView> {

    private final MonetizationClient client = MonetizationClient.get();
    /**
     * Holds the last successful answer. Each success clears and refills it; a failure leaves it as
     * it was. The same list object is handed to the view every time.
     */
    private final ArrayList<ConsumptionPackage> packages = new ArrayList<>();
    private OrderStatusType type;
    private FeatureOrigin origin;
    /**
     * Set true only by the error callback and cleared by the next success. It starts false, so
     * before any load has ended the retry button opens the cart instead of loading.
     */
    private boolean failed;

    public void loadData(OrderStatusType type, FeatureOrigin origin) {
        this.type = type;
        this.origin = origin;
        view.showProgress();
        // The enum constant's name is the status sent to the backend.
        disposables.add(client.getOrderedPackages(MonetizationClient.userId(), type.name())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    failed = false;
                    view.hideProgress();
                    packages.clear();
                    packages.addAll(answer);
                    if (answer.isEmpty()) {
                        // An empty answer still reaches populatePackages below, so the view gets
                        // an empty list as well as the empty view.
                        view.setEmptyViewStatus(type);
                    } else {
                        view.hideErrorView();
                    }
                    view.populatePackages(packages);
                }, error -> {
                    failed = true;
                    view.hideProgress();
                    // An IOException, such as a lost network, shows the connection error; any
                    // other throwable shows the server error.
                    if (error instanceof IOException) {
                        view.showNoConnectionError();
                    } else {
                        view.showServerError();
                    }
                }));
    }

    /** After an error it loads again; on an empty list it opens the packages on sale. */
    public void onTryAgainButtonClick() {
        if (failed) {
            loadData(type, origin);
        } else {
            view.showCart(VASPurchaseOrigin.MY_ORDERS, origin);
        }
    }

    /**
     * position is not read, so every row opens the same cart with the stored origin.
     */
    public void onRepeatPurchaseClick(int position) {
        view.showCart(VASPurchaseOrigin.MY_ORDERS, origin);
    }

    public String getCountry() {
        return Locale.getDefault().getDisplayCountry();
    }

    public String getFormattedLabelFromCities(ArrayList<City> cities) {
        StringBuilder label = new StringBuilder();
        for (City city : cities) {
            // The separator goes before every name but the first. For example, cities Lima and
            // Cusco give "Lima, Cusco", and an empty list gives "".
            label.append(label.length() == 0 ? "" : ", ").append(city.getName());
        }
        return label.toString();
    }

    public String getCategoryLabel(int categoryId) {
        // The id is looked up as a string. An unknown id gives an empty label, not null.
        Category category = AppComponent.Instances.categorizationRepository().getValue().getCategoryForSearch(String.valueOf(categoryId));
        return category == null ? "" : category.getName();
    }
}
