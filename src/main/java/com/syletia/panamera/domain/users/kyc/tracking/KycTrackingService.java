/*
 * Builds a parameter map for each KYC screen event and hands it to TrackingService with the event
 * name. The five step events share trackStep and differ only in their event name. kyc_complete
 * carries status and result count where the step events carry step and position.
 */
package com.syletia.panamera.domain.users.kyc.tracking;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;
import com.syletia.panamera.domain.users.kyc.entity.KycStep;

import java.util.HashMap;
import java.util.Map;

/** The KYC screens' analytics events, handed to the app's tracker. */
public class KycTrackingService {

    private final TrackingService trackingService;

    public KycTrackingService(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    /**
     * origin, status and flowType are put as given, null included; resultCount goes in as an int
     * under result_count.
     */
    public void trackKycComplete(String origin, String status, AdItem adItem, String flowType, int resultCount) {
        Map<String, Object> params = new HashMap<>();
        params.put("origin", origin);
        params.put("status", status);
        params.put("flow_type", flowType);
        params.put("result_count", resultCount);
        // item_id is left out, not sent as null, when no ad item is given.
        if (adItem != null) {
            params.put("item_id", adItem.getId());
        }
        trackingService.trackEvent("kyc_complete", params);
    }

    public void trackKycStepShow(String origin, KycStep step, AdItem adItem, String flowType, int position) {
        trackStep("kyc_step_show", origin, step, adItem, flowType, position);
    }

    public void trackKycStepBack(String origin, KycStep step, AdItem adItem, String flowType, int position) {
        trackStep("kyc_step_back", origin, step, adItem, flowType, position);
    }

    public void trackKycStepCapture(String origin, KycStep step, AdItem adItem, String flowType, int position) {
        trackStep("kyc_step_capture", origin, step, adItem, flowType, position);
    }

    public void trackKycStepContinue(String origin, KycStep step, AdItem adItem, String flowType, int position) {
        trackStep("kyc_step_continue", origin, step, adItem, flowType, position);
    }

    public void trackKycStepRetake(String origin, KycStep step, AdItem adItem, String flowType, int position) {
        trackStep("kyc_step_retake", origin, step, adItem, flowType, position);
    }

    private void trackStep(String event, String origin, KycStep step, AdItem adItem, String flowType, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("origin", origin);
        // The step must not be null. It is sent as its enum constant name in lower case, so
        // renaming a constant changes the tracked value.
        params.put("step", step.name().toLowerCase());
        params.put("flow_type", flowType);
        params.put("position", position);
        if (adItem != null) {
            params.put("item_id", adItem.getId());
        }
        trackingService.trackEvent(event, params);
    }
}
