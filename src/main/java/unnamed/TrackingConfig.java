/*
 * Starts from fixed defaults and takes each optional setting only if it is non-null and positive,
 * or non-empty for the host list. Hosts are stored lowercased.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles defaults for reporting configurations
 */
public class TrackingConfig {
    /**
     * Static and shared by all instances; the constructor does not set it from settings.
     */
    public static TrackingEnvironment environment = TrackingEnvironment.LIVE;

    private List<String> blockedHosts;
    private int flushIntervalSeconds;
    private int batchSize;
    private int maxAgeSeconds;
    private int timeoutSeconds;

    public TrackingConfig(TrackingSettings settings) {
        blockedHosts = new ArrayList<String>();
        flushIntervalSeconds = 30;
        batchSize = 150;
        maxAgeSeconds = 300;
        // Not read from settings; getTimeoutMillis turns 600 into 600000.
        timeoutSeconds = 600;

        // A value of null, 0 or -5 keeps the default of 30.
        if (settings.getFlushIntervalSeconds() != null && settings.getFlushIntervalSeconds() > 0) {
            flushIntervalSeconds = settings.getFlushIntervalSeconds();
        }

        if (settings.getBatchSize() != null && settings.getBatchSize() > 0) {
            batchSize = settings.getBatchSize();
        }

        if (settings.getMaxAgeSeconds() != null && settings.getMaxAgeSeconds() > 0) {
            maxAgeSeconds = settings.getMaxAgeSeconds();
        }

        if (settings.getBlockedHosts() != null && !settings.getBlockedHosts().isEmpty()) {
            for (String host : settings.getBlockedHosts()) {
                blockedHosts.add(host.toLowerCase());
            }
        }
    }

    public List<String> getBlockedHosts() {
        return blockedHosts;
    }

    /**
     * Converts seconds to milliseconds, for example 30 becomes 30000.
     */
    public int getFlushIntervalMillis() {
        return flushIntervalSeconds * 1000;
    }

    public int getBatchSize() {
        return batchSize;
    }

    /**
     * Returns seconds, unlike the two millisecond getters.
     */
    public int getMaxAge() {
        return maxAgeSeconds;
    }

    public int getTimeoutMillis() {
        return timeoutSeconds * 1000;
    }
}
