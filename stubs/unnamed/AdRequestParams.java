package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' PublisherAdRequest (obfuscated name): the targeting values of one ad
 * request.
 */
public class AdRequestParams {

    private final Map<String, String> customTargeting = new HashMap<>();

    public AdRequestParams addCustomTargeting(String key, String value) {
        customTargeting.put(key, value);
        return this;
    }

    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }
}
