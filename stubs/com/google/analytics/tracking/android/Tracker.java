// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android, not served): a tracking
// service that is not rebuilt; it records nothing.
package com.google.analytics.tracking.android;

public class Tracker {

    public void sendView(String screen) {
    }

    public void sendEvent(String category, String action, String label, Long value) {
    }
}
