/*
 * Feeds the deep-link activity one link per action under Robolectric and checks where each one
 * goes. open builds the activity from DeepLinkActivity.createIntent with the full link, and each
 * check reads the intent the activity started next. The single test starts the backend itself,
 * then signs up a seller with one posted ad, so the ad and profile links carry real ids.
 * stopBackend relies on run having been set.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.activities.ItemActivity;
import com.norravia.olx.ui.activities.ListingActivity;
import com.syletia.panamera.app.common.activities.ExternalSiteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import olx.com.delorean.view.notificationCenter.deeplink.DeepLinkActivity;

/**
 * Deep-link router: each action goes to its destination, an ad's link through the ad the backend holds, a user's
 * profile link to that user's profile; an unknown one goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    /**
     * Each link is this site root followed by the action's path.
     */
    private static final String SITE = "https://www.marketplace.example/";
    /**
     * The home activity is compared by class name, so it needs no import.
     */
    private static final String HOME = "com.syletia.panamera.app.buyers.home.activities.BottomNavActivity";

    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    private static Activity open(String action) {
        return Robolectric.buildActivity(DeepLinkActivity.class, DeepLinkActivity.createIntent(action)).setup().get();
    }

    @Test
    public void takesEachActionToItsDestination() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Accounts.deviceServices();
        User seller = Accounts.signUp("Ana Seller", "ana.deeplink@example.com");
        long adId = Accounts.post(seller, "bicicleta rodado 26");

        Activity router = open(SITE + "item/" + adId);
        // An item link finishes the router and starts the ad screen with the ad's id in
        // deeplinkingItemId.
        assertTrue(Accounts.until(router::isFinishing));
        Intent ad = shadowOf(router).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(adId, ad.getLongExtra("deeplinkingItemId", 0));

        // Both profile links are followed into the screen they start. The link with the seller's
        // id and the bare own-profile link both show the seller's name, since the seller is the
        // signed-in user.
        Activity profile = AppRun.follow(shadowOf(open(SITE + "profile/" + seller.getUserId())).getNextStartedActivity());
        assertTrue(Accounts.until(() -> Accounts.texts(profile).contains("Ana Seller")));
        Activity own = AppRun.follow(shadowOf(open(SITE + "profile")).getNextStartedActivity());
        assertTrue(Accounts.until(() -> Accounts.texts(own).contains("Ana Seller")));

        // The query's categoryId reaches the listing as an int extra.
        Intent search = shadowOf(open(SITE + "search?categoryId=301")).getNextStartedActivity();
        assertEquals(ListingActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(301, search.getIntExtra("categoryId", 0));

        Intent favourites = shadowOf(open(SITE + "favorites")).getNextStartedActivity();
        assertEquals("favourites", favourites.getStringExtra("nav_action"));

        // Everything after url= is passed on as target_url, including the target's own query
        // string.
        Intent page = shadowOf(open(SITE + "external_url/?url=" + SITE + "sell-car-android?redirection_type=webview"))
                .getNextStartedActivity();
        assertEquals(ExternalSiteActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(SITE + "sell-car-android?redirection_type=webview", page.getStringExtra("target_url"));

        // A path matching no action starts the home activity and finishes the router.
        Activity unknown = open(SITE + "no-such-place");
        Intent home = shadowOf(unknown).getNextStartedActivity();
        assertEquals(HOME, home.getComponent().getClassName());
        assertTrue(unknown.isFinishing());
    }
}
