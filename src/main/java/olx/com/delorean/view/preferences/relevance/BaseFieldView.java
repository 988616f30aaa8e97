/*
 * start reads the four relevance settings from the app's default shared preferences and hands them
 * to the view in one call. Each setter writes a single key with apply, which updates memory at
 * once and writes to disk in the background. Settings that were never set come out as empty
 * strings, and the spell switch as false.
 */
package olx.com.delorean.view.preferences.relevance;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import di.AppComponent;

/** The relevance screen's presenter: keeps the feed versions and the spell switch as settings. */
public class BaseFieldView {

    /**
     * The keys are package-visible so that the same settings can be read from within this package.
     */
    static final String HOME_FEED = "relevance_home_feed_version";
    static final String SEARCH_FEED = "relevance_search_feed_version";
    static final String CAROUSEL = "relevance_carousel_version";
    static final String SPELL = "relevance_spell_enabled";

    private AbTestService view;

    public void setView(AbTestService view) {
        this.view = view;
    }

    public void start() {
        SharedPreferences preferences = preferences();
        // Before any setter has run, the view gets "", "", "" and false.
        view.showFeedSettings(preferences.getString(HOME_FEED, ""), preferences.getString(SEARCH_FEED, ""),
                preferences.getString(CAROUSEL, ""), preferences.getBoolean(SPELL, false));
    }

    public void setHomeFeedVersion(String version) {
        preferences().edit().putString(HOME_FEED, version).apply();
    }

    public void setSearchFeedVersion(String version) {
        preferences().edit().putString(SEARCH_FEED, version).apply();
    }

    public void setCarouselVersion(String version) {
        preferences().edit().putString(CAROUSEL, version).apply();
    }

    public void setSpellEnabled(boolean enabled) {
        preferences().edit().putBoolean(SPELL, enabled).apply();
    }

    private SharedPreferences preferences() {
        // Looked up on every call through AppComponent.context. Android caches the default
        // preferences object, so repeated lookups return the same instance.
        return PreferenceManager.getDefaultSharedPreferences(AppComponent.context);
    }
}
