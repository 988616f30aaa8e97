/*
 * Each test gets a fresh backend. Only the onboarded and forced-login cases change state before
 * launching. launcher returns the package's launch intent, which AppRun.follow opens and follows
 * to the screen the app ends on. current reads the fragment in content_frame, which tells the
 * walkthrough's steps apart. pick searches the country list, then the city list, for a row whose
 * Country or City name matches, and clicks it. It returns false until such a row is present, so
 * callers wait on it with idleUntil.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.ui.activities.HomeActivity;
import com.norravia.olx.ui.activities.LocationSettingsActivity;
import com.norravia.olx.ui.activities.WalkthroughActivity;
import com.norravia.olx.ui.fragments.MapLocationFragment;
import com.norravia.olx.ui.fragments.WalkthroughLocationFragment;
import com.norravia.olx.ui.fragments.WalkthroughLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApptimizeExperiments;
import unnamed.UserSession;

/**
 * The launcher routes a first start, which tracks the install, to the walkthrough and an onboarded one to home and its drawer; with no
 * device location the walkthrough has the user pick a country and city, and with forced login (A/B variant) it
 * shows its location then its login step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Backend run, started before and stopped after each test.
     */
    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    /**
     * Also used by WalletTest, which sets link data on this intent.
     */
    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void firstStartShowsTheWalkthrough() throws Exception {
        Activity screen = AppRun.follow(launcher());

        // The assertion message is the class name of the screen actually reached.
        assertTrue(screen.getClass().getName(), screen instanceof WalkthroughActivity);
        assertEquals("Buy and sell near you", ((TextView) screen.findViewById(R.id.fragment_tutorial_text)).getText().toString());
        // A first start records the install in the session.
        assertTrue(UserSession.isInstallTracked());
    }

    @Test
    public void onboardedStartShowsHomeWithItsDrawer() throws Exception {
        // Onboarding before the launch is what routes the launcher to home.
        AppRun.onboard();

        Activity screen = AppRun.follow(launcher());

        assertTrue(screen.getClass().getName(), screen instanceof HomeActivity);
        assertEquals("Categories", ((TextView) screen.findViewById(R.id.drawer_categories)).getText().toString());
        assertEquals("My ads", ((TextView) screen.findViewById(R.id.drawer_my_ads)).getText().toString());
        assertEquals("Settings", ((TextView) screen.findViewById(R.id.drawer_setup)).getText().toString());
    }

    /**
     * Returns null when no fragment sits in content_frame.
     */
    static Fragment current(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void withNoLocationTheWalkthroughHasACountryAndCityPickedBeforeHome() throws Exception {
        Activity walkthrough = AppRun.follow(launcher());
        // With no location set, the start button opens location settings rather than home.
        walkthrough.findViewById(R.id.fragment_tutorial_start).performClick();
        Intent next = shadowOf(walkthrough).getNextStartedActivity();
        assertEquals(LocationSettingsActivity.class.getName(), next.getComponent().getClassName());

        Activity settings = AppRun.follow(next);
        // The country list is waited for until the named row exists. Picking a country brings up
        // the cities, which are waited for the same way.
        assertTrue(LoginTest.idleUntil(() -> pick(settings, "Argentina")));
        assertTrue(LoginTest.idleUntil(() -> pick(settings, "Rosario")));
        // Choosing the city stores the location in the session asynchronously, so it is waited
        // for.
        assertTrue(LoginTest.idleUntil(() -> UserSession.getLocation() != null));
        assertEquals("Rosario", UserSession.getLocation().getCity().getName());

        // The same button, now with a location set, leads to home.
        walkthrough.findViewById(R.id.fragment_tutorial_start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(walkthrough).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks the row of the screen's list (countries or cities) that holds the name. */
    private static boolean pick(Activity screen, String name) {
        // Countries and cities use different list ids. A list that is not on the screen is null
        // and is skipped by the loop condition.
        for (int id : new int[]{R.id.items, R.id.fragment_cities_items}) {
            ListView list = screen.findViewById(id);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object row = list.getAdapter().getItem(i);
                // Rows of any other type yield null, which never equals name.
                if (name.equals(row instanceof Country ? ((Country) row).getName() : row instanceof City ? ((City) row).getName() : null)) {
                    shadowOf(list).performItemClick(i);
                    return true;
                }
            }
        }
        // Returning false lets idleUntil try again once the list has loaded.
        return false;
    }

    @Test
    public void withForcedLoginTheWalkthroughShowsItsLocationThenItsLoginStep() throws Exception {
        // Turns on the forced-login variant before the app is launched.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "shouldForceLoginNewUser", "true").commit();
        Accounts.deviceServices();
        Activity walkthrough = AppRun.follow(launcher());
        walkthrough.findViewById(R.id.fragment_tutorial_start).performClick();
        // Runs the step change that the click posts before the current fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(current(walkthrough)), current(walkthrough) instanceof WalkthroughLocationFragment);

        // The location step holds the map as its first child fragment.
        MapLocationFragment map = (MapLocationFragment) current(walkthrough).getChildFragmentManager().getFragments().get(0);
        // The map callbacks are called directly. The click point is the one the test expects to
        // resolve to Buenos Aires.
        map.onMapReady(new MapStandIn().map);
        map.onMapClick(new LatLng(-34.6037, -58.3816));
        walkthrough.findViewById(R.id.walkthrough_next).performClick();

        // The login step replaces the location step only after the location is resolved, so it is
        // waited for.
        assertTrue(LoginTest.idleUntil(() -> current(walkthrough) instanceof WalkthroughLoginFragment));
        assertEquals("Buenos Aires", UserSession.getLocation().getCity().getName());
    }
}
