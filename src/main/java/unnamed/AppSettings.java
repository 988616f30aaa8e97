package unnamed;

import java.util.Locale;

/**
 * App-wide settings that shape cached data: cached lists are kept apart per language and per
 * backend environment.
 */
public class AppSettings {

    private static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public String getCacheKeySuffix() {
        return Locale.getDefault().getLanguage() + "_" + UserSession.getEnvironment();
    }
}
