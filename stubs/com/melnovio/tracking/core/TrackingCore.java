package com.melnovio.tracking.core;

import android.content.Context;

import com.melnovio.tracking.core.network.NetworkSender;
import com.melnovio.tracking.core.util.TrackingLogger;
import com.melnovio.tracking.environment.EnvironmentInfo;

/**
 * Stand-in for the Melnovio tracking SDK's core: holds the environment and sender, and passes
 * events and the install referrer to the sender.
 */
public class TrackingCore {

    public EnvironmentInfo environmentInfo;
    public NetworkSender networkSender;
    private final Context context;

    public TrackingCore(Context context) {
        this.context = context;
    }

    public void handleReferrer(String referrer) {
        TrackingLogger.log("referrer: " + referrer);
        if (networkSender != null) {
            networkSender.send("referrer", referrer);
        }
    }
}
