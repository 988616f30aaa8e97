package com.syletia.panamera.domain.users.linkaccount.presentation_contract;

import com.syletia.panamera.domain.users.common.entity.User;

/** A screen that links a social account (Google, Facebook) to the logged-in user. */
public interface SocialLinkBaseContract {

    interface IView {
        void initializeFacebook();

        void signIn();

        void signOut();

        void performAction();

        void closeActivity();

        void closeActivityAndSetResult(User user);

        void closeActivityAndSetResultCancel(String error);

        void closeActivityAndSetResultOk();

        String getGenericErrorMessage();

        String getNetworkErrorMessage();
    }
}
