// Stand-in for the Nanigans ad-attribution SDK's event parameter (an attribution service, not rebuilt).
package com.nanigans.android.sdk;

public class NanigansEventParameter {
    private final String name;
    private final Object value;

    public NanigansEventParameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
