/*
 * start sets the title and list. Each click method opens one screen on the view, and the presenter
 * keeps no state beyond the view.
 */
package com.syletia.panamera.domain.users.myaccount.presentation_impl;

import com.syletia.panamera.domain.users.myaccount.presentation_contract.CreditsAndBillingContract;

/** The credits and billing menu: each entry opens its screen; billing details only where they are enabled. */
public class CreditsAndBillingPresenter {

    private CreditsAndBillingContract.IView view;

    public void setView(CreditsAndBillingContract.IView view) {
        this.view = view;
    }

    public void start() {
        view.setActionBarTitle();
        view.setListItems();
    }

    public void invoicesButtonClicked() {
        view.openInvoices();
    }

    public void myOrdersButtonClicked() {
        view.openMyOrders();
    }

    public void onBusinessLandingButtonClicked() {
        view.openBusinessPackageLanding();
    }

    /**
     * The flag comes from the caller, and the presenter does not ask the view. True opens billing
     * information; false opens the disabled popup.
     */
    public void billingInformationButtonClicked(boolean enabled) {
        if (enabled) {
            view.openBillingInformation();
        } else {
            view.openBillingDisabledPopup();
        }
    }
}
