/*
 * Gives the posting phone step its presenter, built on the spot from the app-wide session
 * repository, the shared link-account context and the tracking service.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import com.syletia.panamera.domain.seller.posting.presentation_impl.linkaccount.PostingVerificationStepOnePresenter;
import com.syletia.panamera.domain.users.linkaccount.entity.LinkAccountContext;

import di.AppComponent;

/** Written by hand as Dagger would generate it: the posting phone step's injected presenter. */
public final class PostingPhoneVerificationStepOneFragment_MembersInjector {

    private PostingPhoneVerificationStepOneFragment_MembersInjector() {
    }

    /**
     * Each call builds a new presenter, so a second call replaces the one the fragment already
     * holds.
     */
    public static void injectMembers(PostingPhoneVerificationStepOneFragment instance) {
        instance.presenter = new PostingVerificationStepOnePresenter(AppComponent.Instances.userSessionRepository().getValue(),
                LinkAccountContext.INSTANCE, AppComponent.Instances.trackingService().getValue());
    }
}
