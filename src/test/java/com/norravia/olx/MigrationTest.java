package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.syletia.panamera.app.users.onboarding.activities.CountrySelectionActivity;
import com.syletia.panamera.app.users.onboarding.activities.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import olx.com.delorean.view.migration.MigrationActivity;

/**
 * Upgrade: with no place known yet the upgraded app goes to onboarding, the later splash's (a country is picked,
 * then the home opens: LaterOnboardingTest); with one it goes to the landing.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    private static String next(Activity screen) {
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void goesToOnboardingOrTheLanding() throws Exception {
        Activity onboarding = AppRun.follow(MigrationActivity.getStartIntent());
        assertEquals(OnBoardingActivity.class, onboarding.getClass());
        assertEquals(CountrySelectionActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AppRun.onboard();
        Activity located = Robolectric.buildActivity(MigrationActivity.class, MigrationActivity.getStartIntent()).setup().get();
        assertEquals("com.syletia.panamera.app.buyers.home.activities.BottomNavActivity", next(located));
    }
}
