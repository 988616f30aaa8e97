package com.melnovio.tracking.environment;

import android.content.pm.PackageManager;

/**
 * Stand-in for the Melnovio tracking SDK's device/app environment.
 */
public class EnvironmentInfo {

    private final PackageManager packageManager;

    public EnvironmentInfo(PackageManager packageManager) {
        this.packageManager = packageManager;
    }
}
