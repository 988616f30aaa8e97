/*
 * Sends broadcasts to the application under Robolectric and checks their effects. A push-received
 * broadcast that carries an actions bundle must start SilentPushService, with the action's URI as
 * the service's data. A location-providers-changed broadcast must put the session's city and
 * country into the home screen's drawer subtitle. After each broadcast the main looper is idled so
 * that the receivers run before the assertions.
 */
package com.norravia.olx;

import android.app.Activity;
import android.location.LocationManager;
import android.widget.TextView;

import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.model.ResolvedLocation;

import unnamed.NavigationIntents;
import unnamed.UserSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.norravia.grog.services.SilentPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A background push carrying a silent action, broadcast to the declared receiver, starts the silent push service; a location settings change reaches the open screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Started before each test and stopped after it.
     */
    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void silentBackgroundPushStartsTheSilentService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        // The actions extra is a JSON string whose value is the URI later expected as the started
        // service's data string.
        push.putString("com.urbanairship.actions", "{\"^d\":\"olx://silent/refresh\"}");
        // The package is set to the app's own, so only its declared receivers get this broadcast;
        // the category repeats the package name.
        Intent broadcast = new Intent("com.urbanairship.push.RECEIVED")
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", push);

        app.sendBroadcast(broadcast);
        // Robolectric queues broadcast delivery on the main looper; idling it runs the receiver
        // before the service is looked for.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedService gives null when nothing was started, which the assertNotNull
        // catches before the component is read.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(SilentPushService.class.getName(), started.getComponent().getClassName());
        assertEquals("olx://silent/refresh", started.getDataString());
    }

    @Test
    public void locationSettingsChangeRefreshesTheOpenScreen() throws Exception {
        Accounts.signUp("Ana", "ana.located@example.com");
        Activity home = AppRun.follow(NavigationIntents.createHomeIntent());
        // The location is set after home is already open, so the subtitle can only show it if the
        // later broadcast makes the screen read it again.
        UserSession.setLocation(new ResolvedLocation(new Country(1, "Argentina", "www.example.com.ar", null), null,
                new City(121, "Rosario", "rosario.example.com.ar", null, new Coordinates(-32.95, -60.65)), null));

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(app.getPackageName()));
        // Idling delivers the broadcast and lets the screen update before the subtitle is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected subtitle is the city name and the country name joined by ": ".
        assertEquals("Rosario: Argentina", ((TextView) home.findViewById(R.id.drawer_user_subtitle)).getText().toString());
    }
}
