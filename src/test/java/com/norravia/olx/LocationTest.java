/*
 * Each test reaches its screen through AppRun.follow with an intent from NavigationIntents and
 * reads the outcome from the screen's shadow or from UserSession. Lists fill in only after the
 * backend answers, so each read is wrapped in LoginTest.idleUntil, which idles the main looper
 * until the condition holds. clickRow lays out the RecyclerView of the state and city picker
 * itself, since nothing here draws it, and reports whether it found the row so idleUntil can
 * retry.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavigationIntents;
import unnamed.UserSession;

/**
 * Picking another city of the country moves the session there and goes home; the state-then-city picker hands
 * back its choice; the location settings' city row lists the session country's cities, to a visitor and to a user.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        // Starts a fresh run for each test; stopBackend stops it.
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
        // Waits until the cities have filled the list.
        assertTrue(LoginTest.idleUntil(() -> cities.getAdapter().getCount() > 0));

        // Stays -1 when no row is named Rosario; with several matches, the last one is kept.
        int rosario = -1;
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("Rosario".equals(((City) cities.getAdapter().getItem(i)).getName())) {
                rosario = i;
            }
        }
        shadowOf(cities).performItemClick(rosario);

        // Picking a city finishes the screen and starts home, the end of the "justCityThenHome"
        // flow.
        assertTrue(LoginTest.idleUntil(screen::isFinishing));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Idles again so work posted with the pick has run before the session is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rosario", UserSession.getLocation().getCity().getName());
        // The state comes from the picked city, with no second choice made.
        assertEquals("Santa Fe", UserSession.getLocation().getState().getName());
    }

    @Test
    public void theStateThenCityPickerReturnsTheCompletedLocation() throws Exception {
        Country argentina = new Country(1, "Argentina", "www.example.com.ar", null);
        Activity picker = AppRun.follow(NavigationIntents.createSelectedLocationIntent(new ResolvedLocation(argentina)));

        // Santa Fe is picked first; Rosario can only be clicked once that state's cities fill the
        // same list.
        assertTrue(LoginTest.idleUntil(() -> clickRow(picker, "Santa Fe")));
        assertTrue(LoginTest.idleUntil(() -> clickRow(picker, "Rosario")));

        // The second click alone ends the picker, with no waiting needed.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen location comes back serialized under "selectedLocation".
        ResolvedLocation chosen = (ResolvedLocation) shadowOf(picker).getResultIntent().getSerializableExtra("selectedLocation");
        assertEquals("Santa Fe", chosen.getState().getName());
        assertEquals("Rosario", chosen.getCity().getName());
    }

    /** Lays out the screen's list and clicks the row showing the text. */
    static boolean clickRow(Activity screen, String text) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.locations_recycler_view);
        // Measures at exactly 1080 by 1920 so the layout pass creates row views; a RecyclerView
        // has no children before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only rows laid out in that area are searched; a row beyond it is not found, and false is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.location_name);
            if (text.equals(name.getText().toString())) {
                list.getChildAt(i).performClick();
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSettingsCityRowListsTheCountrysCitiesToAVisitorAndToAUser() throws Exception {
        // Runs once as a visitor and once after signing up, in the same test, so the second pass
        // uses the run of the first.
        for (boolean signedIn : new boolean[]{false, true}) {
            if (signedIn) Accounts.signUp("Ana", "ana@example.com");
            Activity settings = AppRun.follow(NavigationIntents.createLocationSettingsIntent());
            settings.findViewById(R.id.location_settings_city_layout).performClick();
            // The message tells which pass failed.
            assertTrue("signed in: " + signedIn, LoginTest.idleUntil(() -> {
                ListView cities = (ListView) settings.findViewById(R.id.fragment_cities_items);
                // The list or its adapter may not exist until the city screen has opened, so both
                // are checked on each try.
                for (int i = 0; cities != null && cities.getAdapter() != null && i < cities.getAdapter().getCount(); i++) {
                    if ("Rosario".equals(((City) cities.getAdapter().getItem(i)).getName())) return true;
                }
                return false;
            }));
        }
    }
}
