package com.urbanairship.push;

import android.os.Bundle;

/**
 * Stand-in for the Urban Airship push SDK's PushMessage: the push payload as delivered in the
 * intent extras.
 */
public class PushMessage {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle == null ? new Bundle() : pushBundle;
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    @Override
    public String toString() {
        return pushBundle.toString();
    }
}
