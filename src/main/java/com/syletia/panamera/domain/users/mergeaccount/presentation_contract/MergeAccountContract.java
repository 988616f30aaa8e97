/*
 * Callbacks MergeAccountPresenter makes on its screen: texts built from the phone and the
 * account's contact, the merge and switch confirmation dialogs, navigation, loading and errors.
 */
package com.syletia.panamera.domain.users.mergeaccount.presentation_contract;

/** The screen offered when the phone being verified belongs to another account: merge the two, or switch to it. */
public interface MergeAccountContract {

    interface IView {
        void goBack();

        void goToEnterPhoneScreen();

        void goToLoginScreen();

        void openMergeAccountDialog();

        void openSwitchAccountDialog();

        void showLoading();

        void hideLoading();

        /**
         * Called after the backend reports the merge done.
         */
        void finishMergeAccount();

        void showPostingImageForReceiveCallFromBuyerFeature();

        void setTitle(String phone, String valueProposition);

        void showLinkAccountSubTitle(String contact);

        void showPostingSubTitle(String contact);

        void showMergeAccountSubTitle(String contact);

        void showSwitchAccountsButton(String contact);

        void showMergeAccountButton(String contact);

        void showLinkAccountImage(String contact);

        void setUpActionBar();

        void setChangePhoneButtonText(String phone);

        /**
         * The one query here: a label for the logged-in account's kind, which the presenter puts
         * before its phone or e-mail.
         */
        String getAccountTypeText(boolean isPhoneAccount);

        void showError();

        void hidePostingImage();
    }
}
