package com.syletia.panamera.domain.common.tracking.repository;

import java.util.Map;

/** The later screens' analytics events; implementations hand them to the app's Tracking. */
public interface TrackingService {

    /** An event by name, with its parameters. */
    void trackEvent(String name, Map<String, Object> params);
}
