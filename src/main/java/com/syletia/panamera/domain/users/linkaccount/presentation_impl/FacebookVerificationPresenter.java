/*
 * Fixes the network as "facebook" for the shared link flow. Each start sets up Facebook on the
 * view and then starts its action, with no once-only check.
 */
package com.syletia.panamera.domain.users.linkaccount.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;

import olx.com.delorean.domain.repository.UserSessionRepository;

/** Links the Facebook account the user logs in with. */
public class FacebookVerificationPresenter extends SocialLinkPresenter {

    public FacebookVerificationPresenter(UsersApi api, UserSessionRepository userSession) {
        super(api, userSession, "facebook");
    }

    @Override
    public void start() {
        view.initializeFacebook();
        view.performAction();
    }
}
