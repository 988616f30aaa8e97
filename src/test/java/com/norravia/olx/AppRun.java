package com.norravia.olx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import backend.StubServer;

import com.norravia.olx.api.DataService;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.smaug.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import unnamed.ApiProvider;
import unnamed.UserSession;

/**
 * The app as the tests and the start command run it: the backend stand-in on 127.0.0.1, the app's base-URL
 * settings pointed at it, and screens opened the way the app hands on from one to the next.
 */
final class AppRun {

    final StubServer server;
    private final ServiceController<DataService> data;

    private AppRun(StubServer server, ServiceController<DataService> data) {
        this.server = server;
        this.data = data;
    }

    static AppRun start() throws Exception {
        StubServer server = StubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiProvider.SMAUG_BASE_URL, server.smaugBaseUrl())
                .putString(ApiProvider.JARVIS_BASE_URL, server.jarvisBaseUrl())
                .putString(ApiProvider.PANAMERA_BASE_URL, server.panameraBaseUrl())
                .putString(AppConfig.MARKET_BASE_URL, server.smaugBaseUrl() + "/iphone")
                .putString(AppConfig.OLD_SMAUG_BASE_URL, server.smaugBaseUrl())
                .commit();
        ApiProvider.getInstance().reset();
        // a device always has one; Robolectric leaves it unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5b1c0f3e9a2d4c7e");
        // screens bind DataService for their requests; Robolectric binds only a service it is handed
        ServiceController<DataService> data = Robolectric.buildService(DataService.class).create().startCommand(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DataService.class), data.get().onBind(null));
        return new AppRun(server, data);
    }

    /** What a finished walkthrough leaves: the session located in the first city of the stand-in's data file. */
    static void onboard() {
        Country country = new Country(1, "Argentina", "www.example.com.ar", null);
        City city = new City(111, "Buenos Aires", "buenosaires.example.com.ar", null, new Coordinates(-34.6037, -58.3816));
        UserSession.setLocation(new ResolvedLocation(country, null, city, null));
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

    /**
     * Ends the test's work with it. Its screens stay started, registered with the static LocalBroadcastManager, which
     * outlives the test in Robolectric's sandbox and would hand them their late answers, or the next test's, then: they
     * stop hearing it, and the data service's requests still running end while the stand-in answers them.
     */
    @SuppressWarnings("unchecked")
    void stop() {
        try {
            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
            Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
            receivers.setAccessible(true);
            for (BroadcastReceiver receiver : new ArrayList<>(((Map<BroadcastReceiver, ?>) receivers.get(broadcasts)).keySet())) {
                broadcasts.unregisterReceiver(receiver);
            }
            data.destroy();
            Field executor = DataService.class.getDeclaredField("executor");
            executor.setAccessible(true);
            ((ExecutorService) executor.get(data.get())).awaitTermination(10, TimeUnit.SECONDS);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            server.stop();
        }
    }
}
