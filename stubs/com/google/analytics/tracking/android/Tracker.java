// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android, not served): records
// nothing; c(String) is the obfuscated sendView.
package com.google.analytics.tracking.android;

public class Tracker {

    public void sendView(String screen) {
    }

    public void c(String screen) {
        sendView(screen);
    }

    public void sendEvent(String category, String action, String label, Long value) {
    }
}
