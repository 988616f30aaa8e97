package com.syletia.panamera.domain.users.auth.entity;

/** How a Smart Lock credential came: offered on its own, or picked by the user. */
public enum LoginTrackingOrigin {
    SMART_LOCK_AUTO("smart_lock_auto"), SMART_LOCK_SELECT("smart_lock_select");

    private final String value;

    LoginTrackingOrigin(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
