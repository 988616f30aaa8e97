package com.norravia.olx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavigationIntents;
import unnamed.UserSession;

/** J20: the wallet shows the signed-in user's coin balance from the backend (none bought: purchases stay unpaid). */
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
        boolean shown = Accounts.until(() -> screen.findViewById(R.id.wallet_balance) != null
                && "0".contentEquals(((TextView) screen.findViewById(R.id.wallet_balance)).getText()));
        assertTrue(Accounts.texts(screen).toString(), shown);
    }
}
