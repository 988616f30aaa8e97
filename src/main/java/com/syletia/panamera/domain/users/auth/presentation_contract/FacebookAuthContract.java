/*
 * Facebook login view; FacebookAuthPresenter initializes it before opening it, then passes it the
 * logged-in user's id.
 */
package com.syletia.panamera.domain.users.auth.presentation_contract;

public interface FacebookAuthContract {

    interface IViewFacebookAuthContract extends AuthContract.IView {
        void initializeFacebook();

        void openFacebook();

        void saveSmartLockCredentials(String id);
    }
}
