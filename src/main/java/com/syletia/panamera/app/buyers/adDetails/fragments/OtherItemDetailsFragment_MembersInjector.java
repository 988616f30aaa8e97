package com.syletia.panamera.app.buyers.adDetails.fragments;

import chat.ReplyRestrictionChecker;
import dealers.DealerChecker;

/** Hands the ad page its dealer and reply-restriction checks (what an injector would generate). */
public final class OtherItemDetailsFragment_MembersInjector {

    private OtherItemDetailsFragment_MembersInjector() {
    }

    public static void injectMembers(OtherItemDetailsFragment fragment) {
        fragment.dealerChecker = new DealerChecker();
        fragment.replyRestriction = ReplyRestrictionChecker.INSTANCE;
    }
}
