package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * Whether one feature is switched on for the country.
 */
public class FeatureStatus implements Serializable {

    private boolean enabled;

    public FeatureStatus(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
