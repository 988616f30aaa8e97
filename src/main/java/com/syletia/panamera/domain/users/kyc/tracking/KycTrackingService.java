package com.syletia.panamera.domain.users.kyc.tracking;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import java.util.HashMap;
import java.util.Map;

/** The KYC screens' analytics events, handed to the app's tracker. */
public class KycTrackingService {

    private final TrackingService trackingService;

    public KycTrackingService(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    public void trackKycComplete(String origin, String status, AdItem adItem, String flowType, int resultCount) {
        Map<String, Object> params = new HashMap<>();
        params.put("origin", origin);
        params.put("status", status);
        params.put("flow_type", flowType);
        params.put("result_count", resultCount);
        if (adItem != null) {
            params.put("item_id", adItem.getId());
        }
        trackingService.trackEvent("kyc_complete", params);
    }
}
