/*
 * STAND-IN for the Crashlytics crash-reporting SDK (an outside tracking service this machine
 * lacks). It is never started here, so there is no instance and nothing is reported.
 */
package com.crashlytics.android;

public class Crashlytics {

    private static Crashlytics instance;

    public static Crashlytics getInstance() {
        return instance;
    }
}
