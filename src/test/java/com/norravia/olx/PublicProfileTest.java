package com.norravia.olx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norravia.olx.api.smaug.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.PostingManager;

/** J13: a seller's public profile shows the seller's name and active ad to another user. */
@RunWith(RobolectricTestRunner.class)
public class PublicProfileTest {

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
    public void showsTheSellerAndActiveAd() throws Exception {
        User seller = Accounts.signUp("Ana", "ana@example.com");
        Accounts.post(seller, "bicicleta de carrera");
        final String title = PostingManager.INSTANCE.getStandardizeTitle();
        Accounts.signUp("Beto", "beto@example.com");

        final Activity profile = AppRun.follow(NavigationIntents.createPublicProfileIntentForUserId(seller.getUserId(), NavigationItem.ACTIVE_ADS));
        assertTrue(Accounts.until(() -> Accounts.texts(profile).contains("Ana") && Accounts.texts(profile).contains(title)));
    }
}
