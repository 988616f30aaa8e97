/*
 * Starts a backend run and follows the splash screen. It reads the activity the splash started for
 * a result, which must be country selection, and builds that screen by hand from the same intent.
 * Once the list has an adapter, a tap on its first row must put that country in the session and
 * finish the picker. The picker's result code is then handed back to the splash, which must start
 * the home and finish.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.syletia.panamera.app.users.onboarding.activities.CountrySelectionActivity;
import com.syletia.panamera.app.users.onboarding.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import navigation.ActivityRouter;
import unnamed.UserSession;

/** The later splash has a new user pick a country from the backend's, which the session then holds, and opens the later home. */
@RunWith(RobolectricTestRunner.class)
public class LaterOnboardingTest {

    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void aNewUserPicksACountryThenTheHomeOpens() throws Exception {
        run = AppRun.start();
        Activity splash = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Kept so the picker's answer can be handed back to the splash with the same intent.
        Intent pick = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(CountrySelectionActivity.class.getName(), pick.getComponent().getClassName());

        Activity countries = Robolectric.buildActivity(CountrySelectionActivity.class, pick).setup().get();
        // The list has no id of its own, so it is taken as the container's first child.
        ListView list = (ListView) ((android.view.ViewGroup) countries.findViewById(R.id.container)).getChildAt(0);
        // Polls until an adapter is set, because row 0 can only be read after that.
        assertTrue(Accounts.until(() -> list.getAdapter() != null));
        String first = (String) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);

        assertEquals(first, UserSession.getLocation().getCountry().getName());
        assertTrue(countries.isFinishing());
        // No data intent goes back, so the splash's next step rests on the result code and on the
        // session the tap filled.
        shadowOf(splash).receiveResult(pick, shadowOf(countries).getResultCode(), null);
        assertEquals(ActivityRouter.createHomeIntent().getComponent(), shadowOf(splash).getNextStartedActivity().getComponent());
        assertTrue(splash.isFinishing());
    }
}
