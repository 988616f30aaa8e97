/*
 * Callbacks CreditsAndBillingPresenter makes on the credits and billing menu: title, list, and
 * opening each entry's screen or the billing-disabled popup.
 */
package com.syletia.panamera.domain.users.myaccount.presentation_contract;

public interface CreditsAndBillingContract {

    interface IView {
        void setActionBarTitle();

        void setListItems();

        void openInvoices();

        boolean isBillingInfoEnabled();

        void openMyOrders();

        void openBusinessPackageLanding();

        void openBillingInformation();

        void openBillingDisabledPopup();
    }
}
