/*
 * Every test starts the backend onboarded with device services, and signs up a user first so the
 * wallet belongs to a signed-in account. Wallet content comes from the backend, so each check
 * waits with Accounts.until on the visible texts or the balance view. branchLink builds a link
 * that carries the action in DL_deeplink and starts the splash activity with the launcher intent
 * plus that data. It runs the main looper and returns the intent the splash started next, which
 * the tests match against the expected landing.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.norravia.olx.ui.activities.HouseBannerLandingActivity;
import com.norravia.olx.ui.activities.SplashActivity;
import com.norravia.olx.ui.activities.WalletLandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.NavigationIntents;
import unnamed.UserSession;

/** The wallet shows the signed-in user's coin balance from the backend (none bought: purchases stay unpaid), its reward and coin packs; Branch links open its landings. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Accounts.deviceServices();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void walletShowsTheUsersCoins() throws Exception {
        Accounts.signUp("Ben", "ben.wallet@example.com");
        UserSession.setOnboardingSeen(true);
        final Activity screen = AppRun.follow(NavigationIntents.createWalletPaymentIntent());
        // The balance view may not exist until the wallet loads, so it is checked for null before
        // its text must read 0.
        boolean shown = Accounts.until(() -> screen.findViewById(R.id.wallet_balance) != null
                && "0".contentEquals(((TextView) screen.findViewById(R.id.wallet_balance)).getText()));
        assertTrue(Accounts.texts(screen).toString(), shown);
    }

    @Test
    public void walletOffersTheRewardAndCountsEachPacksCoins() throws Exception {
        Accounts.signUp("Ben", "ben.wallet@example.com");
        UserSession.setOnboardingSeen(true);
        final Activity screen = AppRun.follow(NavigationIntents.createWalletPaymentIntent());
        // The reward offer is waited for before the coin packs are opened.
        assertTrue(Accounts.texts(screen).toString(), Accounts.until(() -> Accounts.texts(screen).contains("Link your Facebook account")));

        screen.findViewById(R.id.wallet_buy_coins).performClick();
        // After the buy button, the coin count of each of the three packs must appear among the
        // visible texts.
        assertTrue(Accounts.texts(screen).toString(), Accounts.until(() -> Accounts.texts(screen).containsAll(Arrays.asList("50", "120", "350"))));
    }

    @Test
    public void branchLinksOpenTheWalletAndHouseBannerLandings() throws Exception {
        Accounts.signUp("Ben", "ben.wallet@example.com");
        // For the wallet only the started intent's target is checked; the banner landing is also
        // opened below.
        assertEquals(WalletLandingActivity.class.getName(), branchLink("action/wallet_landing").getComponent().getClassName());
        Intent banner = branchLink("action/house_banner");
        assertEquals(HouseBannerLandingActivity.class.getName(), banner.getComponent().getClassName());

        Activity landing = AppRun.follow(banner);
        // The banner landing's title, a pack name and its promise must all be shown.
        assertTrue(Accounts.texts(landing).toString(), Accounts.texts(landing).containsAll(Arrays.asList("Sell faster: promote my ads", "Furious", "Up to 10 times more views")));
    }

    /** The screen the launcher opens on top for a Branch link to the given action. */
    private static Intent branchLink(String action) {
        // Only the DL_deeplink parameter differs between calls.
        Uri link = Uri.parse("https://example.app.link/a").buildUpon().appendQueryParameter("DL_deeplink", action).build();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, StartTest.launcher().setData(link)).setup().get();
        // Runs the splash's posted work so it has started the landing before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the splash started nothing, which makes the caller's getComponent fail.
        return shadowOf(splash).getNextStartedActivity();
    }
}
