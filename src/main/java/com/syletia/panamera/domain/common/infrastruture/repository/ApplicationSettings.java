/*
 * Stores the developer environment and custom host in the default shared preferences, and resets
 * the API provider after each change.
 */
package com.syletia.panamera.domain.common.infrastruture.repository;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import di.AppComponent;

import unnamed.ApiProvider;

/**
 * The developer preferences' environment (1 staging, 2 production, 3 custom) and custom host. A
 * custom host is the later client's base URL (panamera_base_url); production and staging use the
 * built-in one.
 */
public class ApplicationSettings {

    private static final String ENVIRONMENT = "dev_environment";

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppComponent.context);
    }

    public int getEnvironment() {
        // With nothing stored, 2 is returned, so the app counts as being on production.
        return preferences().getInt(ENVIRONMENT, 2);
    }

    public boolean isOnProduction() {
        return getEnvironment() == 2;
    }

    public boolean isOnStaging() {
        return getEnvironment() == 1;
    }

    public String getCustomHostURL() {
        // Empty when no custom host is stored.
        return preferences().getString(ApiProvider.PANAMERA_BASE_URL, "");
    }

    public void setEnvironment(int environment) {
        SharedPreferences.Editor editor = preferences().edit().putInt(ENVIRONMENT, environment);
        // Any choice but custom drops the stored host, so picking custom later starts with none.
        if (environment != 3) {
            editor.remove(ApiProvider.PANAMERA_BASE_URL);
        }
        editor.apply();
        // apply updates the in-memory preferences at once, so the reset runs after the new values
        // are visible.
        ApiProvider.getInstance().reset();
    }

    public void setCustomHostURL(String host) {
        preferences().edit().putString(ApiProvider.PANAMERA_BASE_URL, host).apply();
        ApiProvider.getInstance().reset();
    }
}
