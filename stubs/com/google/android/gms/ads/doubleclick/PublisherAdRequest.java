package com.google.android.gms.ads.doubleclick;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' PublisherAdRequest (ads are not rebuilt): the targeting values of one ad
 * request.
 */
public class PublisherAdRequest {

    private final Map<String, String> customTargeting = new HashMap<>();

    public PublisherAdRequest addCustomTargeting(String key, String value) {
        customTargeting.put(key, value);
        return this;
    }

    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }
}
