package com.syletia.panamera.domain.users.auth.tracking;

import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import java.util.Collections;

/** The login screens' analytics events, handed to the app's tracker. */
public class AuthTrackingService {

    private final TrackingService trackingService;

    public AuthTrackingService(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    private String originLoginFlow;

    private String originVerificationFlow;

    /** Where a phone verification started (e.g. "posting"). */
    public void setOriginVerificationFlow(String origin) {
        originVerificationFlow = origin;
    }

    /** Where the login started, sent with its shown event. */
    public void setOriginLoginFlow(String origin) {
        originLoginFlow = origin;
    }

    public void loginShown() {
        trackingService.trackEvent("login_shown", originLoginFlow == null ? Collections.emptyMap()
                : Collections.<String, Object>singletonMap("origin", originLoginFlow));
    }

    public void loginSuccess(String method) {
        trackingService.trackEvent("login_success", Collections.singletonMap("login_method", method));
    }

    /** What Smart Lock answered: a credential offered or picked, none found, or an error. */
    public void smartLockResponse(String origin) {
        trackingService.trackEvent("smart_lock_response", Collections.singletonMap("origin", origin));
    }
}
