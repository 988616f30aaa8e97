package navigator;

/** The developer preferences' host: opens the preference screen of the given name. */
public interface PreferenceNavigator {
    void onPreferenceSelected(String prefName);
}
