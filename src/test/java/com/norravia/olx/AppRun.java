package com.norravia.olx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import backend.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiProvider;

/**
 * The app as the tests and the start command run it: the backend stand-in on 127.0.0.1, the app's base-URL
 * settings pointed at it, and screens opened the way the app hands on from one to the next.
 */
final class AppRun {

    final StubServer server;

    private AppRun(StubServer server) {
        this.server = server;
    }

    static AppRun start() throws Exception {
        StubServer server = StubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiProvider.SMAUG_BASE_URL, server.smaugBaseUrl())
                .putString(ApiProvider.JARVIS_BASE_URL, server.jarvisBaseUrl())
                .commit();
        ApiProvider.getInstance().reset();
        // a device always has one; Robolectric leaves it unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5b1c0f3e9a2d4c7e");
        return new AppRun(server);
    }

    /** Opens the intent's activity, then each one it starts while finishing itself (a launcher, a router). */
    @SuppressWarnings("unchecked")
    static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (!activity.isFinishing() || next == null) break;
            intent = next;
        }
        return activity;
    }

    void stop() {
        server.stop();
    }
}
