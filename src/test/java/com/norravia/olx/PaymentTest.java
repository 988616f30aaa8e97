package com.norravia.olx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavigationIntents;
import unnamed.UserPreferences;

/** J19: promoting a posted ad opens the payment flow with the seed's packages and their prices. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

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

    /** The ad's place, as an ad carries it: country, state and city. */
    private static ResolvedLocation where() {
        ResolvedLocation session = UserPreferences.getResolvedLocation();
        return new ResolvedLocation(session.getCountry(), new State(11, "Capital Federal", "capital.example.com.ar", null),
                session.getCity(), null);
    }

    @Test
    public void promotingAnAdShowsThePackagesWithPrices() throws Exception {
        User user = Accounts.signUp("Ana", "ana.pay@example.com");
        long itemId = Accounts.post(user, "Red bike");
        final Activity screen = AppRun.follow(NavigationIntents.createPaymentIntentForItem(PurchaseOrigin.FROM_MYADS,
                null, itemId, where(), 3, 301, false, null, null));
        boolean shown = Accounts.until(() -> Accounts.texts(screen).contains("Highlight")
                && Accounts.texts(screen).contains("Premium")
                && Accounts.texts(screen).toString().contains("150"));
        assertTrue(Accounts.texts(screen).toString(), shown);
    }
}
