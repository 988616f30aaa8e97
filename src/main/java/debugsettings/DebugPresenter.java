/*
 * Reads and writes five boolean debug flags in the app's default SharedPreferences and shows their
 * values on a DebugView. setView must come before start, which pushes the title and each switch
 * state to the view, and onDestroy drops the view. The setters write straight to storage and leave
 * the view as it is.
 */
package debugsettings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import di.AppComponent;

/** Keeps each debug switch as a setting of its own and shows them. */
public class DebugPresenter {

    public static final String LOGS = "debug_logs";
    public static final String PLUTUS_MOCK = "debug_plutus_mock";
    public static final String LEAK_CANARY = "debug_leak_canary";
    public static final String CHUCKER = "debug_chucker";
    public static final String NOTIFICATIONS = "debug_notifications";

    private DebugView view;

    public void setView(DebugView view) {
        this.view = view;
    }

    /**
     * Throws NullPointerException if called before setView or after onDestroy, because view is
     * used without a check.
     */
    public void start() {
        view.setToolbarTitle(view.getTitle());
        view.setLogsChecked(get(LOGS, false));
        view.setPlutusMockChecked(get(PLUTUS_MOCK, false));
        view.setLeakCanaryChecked(get(LEAK_CANARY, false));
        view.setChuckerChecked(get(CHUCKER, false));
        // Notifications default to on while the other four flags default to off, so with no stored
        // value only this switch shows as checked.
        view.setNotificationsChecked(get(NOTIFICATIONS, true));
    }

    /**
     * The method name differs from its key: it stores the LOGS flag.
     */
    public void setNinjaEnabled(boolean enabled) {
        set(LOGS, enabled);
    }

    public void setPlutusMockEnabled(boolean enabled) {
        set(PLUTUS_MOCK, enabled);
    }

    public void setLeakCanaryEnabled(boolean enabled) {
        set(LEAK_CANARY, enabled);
    }

    public void setChuckerEnabled(boolean enabled) {
        set(CHUCKER, enabled);
    }

    public void setNotificationsEnabled(boolean enabled) {
        set(NOTIFICATIONS, enabled);
    }

    /**
     * The setters still work after this, since they touch only preferences.
     */
    public void onDestroy() {
        view = null;
    }

    /**
     * Fetched on each read and write from AppComponent.context, so AppComponent.init must run
     * before any call.
     */
    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppComponent.context);
    }

    private boolean get(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    /**
     * apply writes to disk asynchronously, but the in-memory value changes at once, so an
     * immediate get sees the new value.
     */
    private void set(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
