package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavigationIntents;
import unnamed.UserSession;

/** J10: picking another city of the country moves the session there and goes home. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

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
    public void pickingACityMovesTheSession() throws Exception {
        Activity screen = AppRun.follow(NavigationIntents.createLocationSelectionIntent("justCityThenHome", "www.example.com.ar"));
        ListView cities = (ListView) screen.findViewById(R.id.fragment_cities_items);
        assertTrue(LoginTest.idleUntil(() -> cities.getAdapter().getCount() > 0));

        int rosario = -1;
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("Rosario".equals(((City) cities.getAdapter().getItem(i)).getName())) {
                rosario = i;
            }
        }
        shadowOf(cities).performItemClick(rosario);

        assertTrue(LoginTest.idleUntil(screen::isFinishing));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rosario", UserSession.getLocation().getCity().getName());
        assertEquals("Santa Fe", UserSession.getLocation().getState().getName());
    }
}
