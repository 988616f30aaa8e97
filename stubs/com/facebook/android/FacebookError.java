// Stand-in for the Facebook SDK 2 (com.facebook.android, not served): an error the Graph API reports.
package com.facebook.android;

public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
