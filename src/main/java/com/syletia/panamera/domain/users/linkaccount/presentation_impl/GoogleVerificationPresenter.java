package com.syletia.panamera.domain.users.linkaccount.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;

import olx.com.delorean.domain.repository.UserSessionRepository;

/** Links the Google account the user signs in with; the sign-in is asked for once a screen, though start comes on every start. */
public class GoogleVerificationPresenter extends SocialLinkPresenter {

    private boolean signInAsked;

    public GoogleVerificationPresenter(UsersApi api, UserSessionRepository userSession) {
        super(api, userSession, "google");
    }

    @Override
    public void start() {
        if (!signInAsked) {
            signInAsked = true;
            view.signIn();
        }
    }
}
