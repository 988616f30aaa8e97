package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syletia.panamera.app.users.onboarding.activities.CountrySelectionActivity;
import com.syletia.panamera.app.users.onboarding.activities.OnBoardingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import olx.com.delorean.view.migration.MigrationActivity;

/**
 * J50, upgrade: with no place known yet the upgraded app goes to onboarding, where a country is picked and the home
 * opens; with one it goes to the landing.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    private static final String HOME = "com.syletia.panamera.app.buyers.home.activities.BottomNavActivity";

    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    private static String next(Activity screen) {
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void goesToOnboardingOrTheLanding() throws Exception {
        run = AppRun.start();
        Activity onboarding = AppRun.follow(MigrationActivity.getStartIntent());
        assertEquals(OnBoardingActivity.class, onboarding.getClass());
        Intent pick = shadowOf(onboarding).getNextStartedActivityForResult().intent;
        Activity countries = Robolectric.buildActivity(CountrySelectionActivity.class, pick).setup().get();
        ListView list = (ListView) ((ViewGroup) countries.findViewById(R.id.container)).getChildAt(0);
        assertTrue(Accounts.until(() -> list.getAdapter() != null));
        list.performItemClick(null, 0, 0);
        shadowOf(onboarding).receiveResult(pick, shadowOf(countries).getResultCode(), null);
        assertEquals(HOME, next(onboarding));

        AppRun.onboard();
        Activity located = Robolectric.buildActivity(MigrationActivity.class, MigrationActivity.getStartIntent()).setup().get();
        assertEquals(HOME, next(located));
    }
}
