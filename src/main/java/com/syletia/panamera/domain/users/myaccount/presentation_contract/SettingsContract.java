/*
 * Callbacks SettingsPresenter makes on the settings screen: list items, confirmation dialogs,
 * loading, errors, and opening the settings screens or home.
 */
package com.syletia.panamera.domain.users.myaccount.presentation_contract;

public interface SettingsContract {

    interface IView {
        void setActionBarTitle();

        /**
         * The presenter calls this first with false, false, then again with true and the loaded
         * passwordSet flag.
         */
        void setListItems(boolean isPasswordUpsertFeatureEnabled, boolean isPasswordSet);

        void showLogoutConfirmDialog();

        void showDeactivateConfirmDialog();

        void showLoading();

        void hideLoading();

        void openNotifications();

        void openHome();

        void closeView();

        void openPrivacy();

        void showLogoutAllConfirmationDialog();

        void showErrorMessage();

        void showCommunicationPreference(boolean show);

        void openCommunicationPreference();
    }
}
