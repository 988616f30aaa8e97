package olx.com.delorean.data.repository.datasource;

import android.content.SharedPreferences;

/** Feature toggles and home choices kept on the device (the app's default SharedPreferences). */
public class FeatureToggleDeviceStorage {

    private final SharedPreferences preferences;

    public FeatureToggleDeviceStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The autos phone shown in listings, or null when none is set. */
    public String getOlxAutosPhoneInListing() {
        return preferences.getString("olx_autos_phone_in_listing", null);
    }

    /** Whether the user asked the home not to show its safety nudge again. */
    public boolean isHomeNudgeDisabled() {
        return preferences.getBoolean("home_nudge_disabled", false);
    }

    public void setHomeNudgeDisabled(boolean disabled) {
        preferences.edit().putBoolean("home_nudge_disabled", disabled).apply();
    }
}
