package com.syletia.panamera.domain.users.settings.entities;

/** A channel the user may allow the marketplace to contact them on; key is how the backend names it. */
public enum ConsentPreferenceType {
    EMAIL("email", "Email"),
    SMS("sms", "SMS"),
    WHATAPP("whatsapp", "WhatsApp"),
    PHONE("phone", "Phone call");

    private final String key;
    private final String displayValue;

    ConsentPreferenceType(String key, String displayValue) {
        this.key = key;
        this.displayValue = displayValue;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
