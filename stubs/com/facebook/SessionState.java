// Stand-in for Facebook SDK 3 (com.facebook.SessionState; SDK 3's session API is not in the SDK 7
// on the class path): the states of a session.
package com.facebook;

public enum SessionState {
    CREATED, CREATED_TOKEN_LOADED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED;

    public boolean isOpened() {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }
}
