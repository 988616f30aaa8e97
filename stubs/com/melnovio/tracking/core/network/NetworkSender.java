package com.melnovio.tracking.core.network;

import com.melnovio.tracking.core.TrackingConfig;
import com.melnovio.tracking.core.util.TrackingLogger;

/**
 * Stand-in for the Melnovio tracking SDK's sender: there is no tracking server, so each event is
 * only logged.
 */
public class NetworkSender {

    private final TrackingConfig config;

    public NetworkSender(TrackingConfig config) {
        this.config = config;
    }

    public void send(String event, String value) {
        TrackingLogger.log("event " + event + ": " + value);
    }
}
