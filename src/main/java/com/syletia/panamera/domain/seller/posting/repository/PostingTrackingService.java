/*
 * Sends the photos step's analytics through the app-wide tracking service. Each public method
 * passes track an event name followed by alternating keys and values, which track pairs into a
 * map. pictureOrigin is set separately and attached to the picture select and picture complete
 * events.
 */
package com.syletia.panamera.domain.seller.posting.repository;

import java.util.HashMap;
import java.util.Map;

import di.AppComponent;

/** The photos step's analytics events: pictures picked and where from, the gallery's permission answers, and taps on Next. */
public class PostingTrackingService {

    /**
     * Null until setPictureOrigin runs; the picture events then send a null origin.
     */
    private String pictureOrigin;

    private static void track(String event, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        // Keys sit at even positions and values at the next odd one: step, photos, valid, true
        // gives step=photos and valid=true. An odd count reads past the end and throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        AppComponent.Instances.trackingService().getValue().trackEvent(event, params);
    }

    public void setPictureOrigin(String origin) {
        pictureOrigin = origin;
    }

    public void postingPictureSelect(boolean selected) {
        track("posting_picture_select", "origin", pictureOrigin, "selected", selected);
    }

    public void postingPictureComplete() {
        track("posting_picture_complete", "origin", pictureOrigin);
    }

    public void postingFolderSelect() {
        // No pairs are given, so the event goes out with an empty map.
        track("posting_folder_select");
    }

    public void postingTapNextStep(String step, boolean valid) {
        track("posting_tap_next_step", "step", step, "valid", valid);
    }

    public void postingTapNextStep(String step, boolean valid, int count) {
        track("posting_tap_next_step", "step", step, "valid", valid, "count", count);
    }

    public void onPermissionDeny(String permission, String origin) {
        track("permission_deny", "permission", permission, "origin", origin);
    }

    public void onRationalDialogTapOk(String permission, String origin) {
        track("rationale_dialog_tap_ok", "permission", permission, "origin", origin);
    }

    public void onRationalDialogTapCancel(String permission, String origin) {
        track("rationale_dialog_tap_cancel", "permission", permission, "origin", origin);
    }
}
