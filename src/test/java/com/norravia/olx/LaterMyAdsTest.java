/*
 * Starts a backend run, onboards, posts one ad titled Bike through Browse, then opens the landing
 * screen and taps the favorites item in the bottom navigation. It checks that the ads list exists
 * and that the posted ad's entry is among what is shown.
 */
package com.norravia.olx;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import navigation.ActivityRouter;

/** My ads: the home's my-ads tab lists the logged-in user's own ads from the backend. */
@RunWith(RobolectricTestRunner.class)
public class LaterMyAdsTest {

    /**
     * Set by the test and stopped in the after hook.
     */
    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void myAdsTabListsTheUsersOwnAds() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        // One title and one price, so the returned list's first entry is the one to look for.
        List<String> posted = Browse.postInBuenosAires(new String[]{"Bike"}, new int[]{1500});

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        home.findViewById(R.id.navigation_favorites).performClick();
        // Runs what the tab click posted to the main looper before the list view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.findViewById(R.id.ads_list));
        List<String> shown = Browse.awaitShown(home, posted.get(0));
        // The shown list is the failure message, so a failing run prints what the screen held.
        assertTrue(String.valueOf(shown), shown.contains(posted.get(0)));
    }
}
