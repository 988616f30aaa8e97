/*
 * Screen side of the paged orders list: the whole list so far, full-screen and footer progress, an
 * empty view, and a toast when a page fails.
 */
package com.syletia.panamera.domain.monetization.billing.contract;

import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrder;

import java.util.List;

public interface InvoicesOrdersContract {

    interface IView {
        void displayOrders(List<MonetizerOrder> monetizerOrders);

        void setLoading(boolean loading);

        void showProgress();

        void hideProgress();

        void showProgressFooter();

        void hideProgressFooter();

        void showEmptyView();

        void showListLoadErrorToast();
    }
}
