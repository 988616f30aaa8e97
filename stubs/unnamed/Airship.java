package unnamed;

import android.content.Context;

/**
 * Stand-in for the Urban Airship SDK's UAirship singleton (here under its obfuscated name): keeps
 * the application context it was given.
 */
public class Airship {

    private static final Airship instance = new Airship();
    private static Context appContext;

    public static Airship getInstance() {
        return instance;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppPackageName() {
        return appContext == null ? null : appContext.getPackageName();
    }
}
