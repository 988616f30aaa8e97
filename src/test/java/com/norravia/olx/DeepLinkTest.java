/*
 * Launches the splash screen under Robolectric with deep links and checks where it leads, with a
 * backend started fresh for each test. Each test writes the signed-in user into UserSession before
 * launch, and the first test also writes the location. The launcher intent comes from StartTest,
 * with the link as its data. The link carries the action in DL_deeplink and $deeplink_path and a
 * site host in DL_location. The first test reads the two started intents, the second waits for the
 * first start, and the third follows the launch through AppRun.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.HomeActivity;
import com.norravia.olx.ui.activities.ItemActivity;
import com.norravia.olx.ui.activities.SplashActivity;
import com.norravia.olx.ui.activities.posting.CameraPostingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserSession;

/**
 * A logged-in user opens the launcher with a Branch item link and lands on that item, home beneath it; a posting
 * link opened with no location has the link's location resolved, then opens posting; a link for the signed-in user's
 * email opens home.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void branchItemLinkOpensTheItem() throws Exception {
        User user = new User();
        user.setId("1234");
        user.setEmail("ana@example.com");
        user.setToken("token-1234");
        // The user and location are saved before the splash is built, so it takes the signed-in
        // path with a known location.
        UserSession.saveUser(user);
        UserSession.setLocation(new ResolvedLocation(new Country(1, "Argentina", "www.olx.com.ar", null), null,
                new City(10, "Rosario", "rosario.olx.com.ar", null, new Coordinates(-32.95, -60.65)), null));
        // The path's iid-42 carries the item id that the item screen must receive as 42.
        Uri link = Uri.parse("https://olx.app.link/a").buildUpon()
                .appendQueryParameter("DL_deeplink", "action/item")
                .appendQueryParameter("$deeplink_path", "action/item/iid-42")
                .appendQueryParameter("DL_location", "rosario.olx.com.ar").build();

        Intent launch = StartTest.launcher().setData(link);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Idling the main looper lets the splash's queued work start its screens.
        shadowOf(Looper.getMainLooper()).idle();
        Intent top = shadowOf(splash).getNextStartedActivity(); // the most recent: the stack's top
        // The second call returns the earlier start, which shows that home sits beneath the item.
        Intent beneath = shadowOf(splash).getNextStartedActivity();

        assertEquals(ItemActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(42L, top.getLongExtra("deeplinkingItemId", 0));
        assertEquals(HomeActivity.class.getName(), beneath.getComponent().getClassName());
        // The link's DL_location is kept in the session as the deep-link URL.
        assertEquals("rosario.olx.com.ar", UserSession.getDeeplinkUrl());
    }

    @Test
    public void aPostingLinkWithNoLocationResolvesTheLinksLocationThenOpensPosting() throws Exception {
        User user = new User();
        user.setId("1234");
        user.setEmail("ana@example.com");
        // No location is saved this time, so the splash has to resolve one from DL_location before
        // it opens posting.
        UserSession.saveUser(user);
        Uri link = Uri.parse("https://olx.app.link/b").buildUpon()
                .appendQueryParameter("DL_deeplink", "action/posting")
                .appendQueryParameter("$deeplink_path", "action/posting")
                .appendQueryParameter("DL_location", "rosario.example.com.ar").build();

        Activity splash = Robolectric.buildActivity(SplashActivity.class, StartTest.launcher().setData(link)).setup().get();
        // The location is resolved through the backend, so the main looper is idled until some
        // start is queued.
        assertTrue(LoginTest.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));

        assertEquals(CameraPostingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The session's location is now the city resolved from the link's host.
        assertEquals("Rosario", UserSession.getLocation().getCity().getName());
    }

    @Test
    public void aLinkForTheSignedInUsersEmailOpensHome() throws Exception {
        User user = new User();
        user.setId("1234");
        user.setEmail("ana@example.com");
        UserSession.saveUser(user);
        AppRun.onboard();
        Uri link = Uri.parse("https://olx.app.link/c?DL_user=cdb9d6a1dddc375a09cc83e3001598dc"); // md5 of the email

        // The launch is followed through to the screen it ends on. Only that screen's type is
        // checked, and its class name is the assertion's message.
        Activity screen = AppRun.follow(StartTest.launcher().setData(link));

        assertTrue(screen.getClass().getName(), screen instanceof HomeActivity);
    }
}
