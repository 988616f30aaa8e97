/*
 * Supplies app, device, session, header and environment values. TrackingConfig falls back to its
 * defaults when the last four methods return null, a non-positive number or an empty list.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Contract for Reporting configuration settings
 */
public interface TrackingSettings {
    public String getAppKey();
    public String getCountryCode();
    String getDeviceId();

    Map<String, String> getHeaders();

    Context getContext();
    String getUserAgent();
    String getLocale();

    TrackingEnvironment getEnvironment();
    String getSessionId();

    // Optional overrides

    Integer getFlushIntervalSeconds();
    Integer getBatchSize();
    List<String> getBlockedHosts();
    Integer getMaxAgeSeconds();
}
