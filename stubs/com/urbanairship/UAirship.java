package com.urbanairship;

import android.content.Context;

/**
 * Stand-in for the Urban Airship SDK's UAirship singleton (a push service, not rebuilt): keeps
 * the application context it was given.
 */
public class UAirship {

    private static final UAirship instance = new UAirship();
    private static Context appContext;

    public static UAirship shared() {
        return instance;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    public static String getPackageName() {
        return appContext == null ? null : appContext.getPackageName();
    }
}
