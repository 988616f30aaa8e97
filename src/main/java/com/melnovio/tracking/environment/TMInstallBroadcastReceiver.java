/*
 * Takes the referrer extra from an incoming intent and removes a debugMode=1 pair, which switches
 * on TrackingConfig.debugMode as a side effect. The remaining pairs are rejoined with '&' in their
 * original order and handed to a new TrackingCore through handleReferrer. Failures are reported
 * through ErrorReporter instead of being thrown.
 */
package com.melnovio.tracking.environment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnovio.tracking.core.TrackingConfig;
import com.melnovio.tracking.core.TrackingCore;
import com.melnovio.tracking.core.network.get.ErrorReporter;
import com.melnovio.tracking.core.util.TrackingLogger;

/**
 * Receives the install referrer and passes it on for tracking.
 * 
 */
public class TMInstallBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String referrer = intent.getExtras().getString("referrer");
			//Only filter out the debugMode parameter, other parameters are kept
            String[] parts = referrer.split("&");
            
            // rebuild referrer
            StringBuilder out = new StringBuilder();
            for (String vars : parts) {
                // Tokens without '=' are dropped from the rebuilt string, so
                // "a=1&flag&debugMode=1&b=2" becomes "a=1&b=2".
                String[] varParts = vars.split("=", 2);
                if (varParts.length == 2) {
                    if (varParts[0].equals("debugMode") && varParts[1].equals("1")) {
                        TrackingConfig.debugMode = true;
                    } else {
                        // Separator only between kept pairs, so the result never starts with '&'.
                        if (out.length() != 0) {
                            out.append("&");
                        }
                        out.append(vars);
                    }
                }
            }

			TrackingLogger.log("Melnovio broadcast receiver got intent: " + intent.getAction());
			
			TrackingCore tracking = new TrackingCore(context);
			tracking.handleReferrer(out.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			// Errors, including a missing referrer extra, are reported with this method's name and
			// a fixed parameter label.
			ErrorReporter errorReporter = new ErrorReporter(context);
			errorReporter.setError(ex, "TMInstallBroadcastReceiver.onReceive", "context-intent");
			errorReporter.send();
		}
	}
}
