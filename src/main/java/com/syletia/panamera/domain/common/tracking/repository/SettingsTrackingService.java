/*
 * Builds each settings event's parameters in a fresh map and passes them to the injected tracking
 * service under a fixed event name.
 */
package com.syletia.panamera.domain.common.tracking.repository;

import com.syletia.panamera.domain.users.settings.entities.ConsentPreferenceType;

import java.util.HashMap;
import java.util.Map;

/** The settings screens' analytics events, handed to the app's tracker. */
public class SettingsTrackingService {

    private final TrackingService trackingService;

    public SettingsTrackingService(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    /**
     * The preference type's display value becomes select_from, and the new boolean becomes
     * chosen_option.
     */
    public void notificationPreferencesChange(ConsentPreferenceType type, boolean value) {
        Map<String, Object> params = new HashMap<>();
        params.put("select_from", type.getDisplayValue());
        params.put("chosen_option", value);
        trackingService.trackEvent("notification_preferences_change", params);
    }

    /**
     * Uses the same two keys as above, but the caller gives select_from directly and chosen_option
     * is the action text.
     */
    public void confirmNotificationChangeAction(String action, String selectFrom) {
        Map<String, Object> params = new HashMap<>();
        params.put("select_from", selectFrom);
        params.put("chosen_option", action);
        trackingService.trackEvent("notification_preferences_confirm", params);
    }
}
