/*
 * Keeps every order loaded so far in one list that outlives stop and start, so a restarted screen
 * redisplays it without a request. Each request asks for the orders after those already held. The
 * view's loading flag is set before each request and stays on after an empty page.
 */
package com.syletia.panamera.domain.monetization.billing.presenter;

import com.syletia.panamera.data.monetization.MonetizationClient;
import com.syletia.panamera.domain.monetization.billing.contract.InvoicesOrdersContract;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import di.AppComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The user's orders, a page at a time; an empty first page shows the empty view, an empty later one ends the list. */
public class InvoicesOrdersPresenter {

    private final MonetizationClient client = MonetizationClient.get();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<MonetizerOrder> orders = new ArrayList<>();
    private InvoicesOrdersContract.IView view;

    public void setView(InvoicesOrdersContract.IView view) {
        this.view = view;
    }

    public void start() {
        // An empty list means nothing has been loaded yet, or the first page was empty; in either
        // case it asks again.
        if (orders.isEmpty()) {
            view.showProgress();
            load();
        } else {
            view.displayOrders(orders);
        }
    }

    public void stop() {
        disposables.clear();
    }

    public void loadOrders() {
        view.showProgressFooter();
        load();
    }

    private void load() {
        view.setLoading(true);
        // The offset is the count already held, so after 40 orders the next request starts at 40.
        disposables.add(client.getOrders(MonetizationClient.userId(), orders.size())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    // Both indicators are hidden, since either start or loadOrders may have shown
                    // one.
                    view.hideProgress();
                    view.hideProgressFooter();
                    if (orders.isEmpty() && page.isEmpty()) {
                        view.showEmptyView();
                        return;
                    }
                    orders.addAll(page);
                    view.displayOrders(orders);
                    // Stays true after an empty page and turns false after a filled one.
                    view.setLoading(page.isEmpty());
                }, error -> {
                    view.hideProgress();
                    view.hideProgressFooter();
                    view.showListLoadErrorToast();
                }));
    }

    public void trackOnOrderSelected() {
        // Sends the event with no parameters.
        AppComponent.Instances.trackingService().getValue().trackEvent("invoices_order_selected", Collections.emptyMap());
    }
}
