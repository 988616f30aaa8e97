// Stand-in for Facebook SDK 3 (com.facebook.Session; SDK 3's session API is not in the SDK 7 on the
// class path). Facebook sign-in is a sign-in service that is not rebuilt: a session never opens; an
// open request ends in CLOSED_LOGIN_FAILED, reported to its callback.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class Session {

    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

    private static Session activeSession;
    private SessionState state = SessionState.CREATED;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return null;
    }

    public void openForRead(OpenRequest request) {
        open(request);
    }

    public void openForPublish(OpenRequest request) {
        open(request);
    }

    /**
     * In this stub opening fails at once: the state becomes CLOSED_LOGIN_FAILED and the callback
     * gets a FacebookException. The Facebook SDK instead moves to OPENING and starts a login
     * activity.
     */
    private void open(OpenRequest request) {
        state = SessionState.CLOSED_LOGIN_FAILED;
        if (request != null && request.callback != null) {
            request.callback.call(this, state, new FacebookException("Facebook sign-in is not available"));
        }
    }

    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
    }

    public void removeCallback(StatusCallback callback) {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Session build() {
            return new Session();
        }
    }

    public static class OpenRequest {

        StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback statusCallback) {
            callback = statusCallback;
            return this;
        }
    }
}
