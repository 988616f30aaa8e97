/*
 * Callbacks PrivacyPresenter makes on the privacy screen: the phone-sharing switch and item, the
 * create or change password item and screens, loading, and error or success messages.
 */
package com.syletia.panamera.domain.users.myaccount.presentation_contract;

public interface PrivacyContract {

    interface IView {
        void setActionBarTitle();

        void setSharePhoneItem(boolean isEnabled);

        void setChangePasswordItem();

        void setCreatePasswordItem();

        void setPhoneVisibilitySwitch(boolean isEnabled);

        void showChangePasswordErrorMessage();

        void showChangePasswordSuccessMessage();

        void showGenericError();

        void showLoading();

        void hideLoading();

        void showCreatePasswordActivity();

        void showChangePasswordActivity();
    }
}
