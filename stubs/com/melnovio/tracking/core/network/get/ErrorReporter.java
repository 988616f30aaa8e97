package com.melnovio.tracking.core.network.get;

import android.content.Context;

import com.melnovio.tracking.core.util.TrackingLogger;

/**
 * Stand-in for the Melnovio tracking SDK's error reporter: logs the error instead of sending it.
 */
public class ErrorReporter {

    private final Context context;
    private String report;

    public ErrorReporter(Context context) {
        this.context = context;
    }

    public void setError(Throwable error, String where, String params) {
        report = where + " (" + params + "): " + error;
    }

    public void send() {
        TrackingLogger.log("error " + report);
    }
}
