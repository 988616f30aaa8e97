package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norravia.olx.api.smaug.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavigationIntents;
import unnamed.PostingManager;

/** J8: the item page loads a posted ad by its id and shares it. */
@RunWith(RobolectricTestRunner.class)
public class ItemPageTest {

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
    public void showsTheAdAndSharesIt() throws Exception {
        User seller = Accounts.signUp("Ana", "ana@example.com");
        long itemId = Accounts.post(seller, "bicicleta de carrera");
        final String title = PostingManager.INSTANCE.getStandardizeTitle();
        Accounts.signOut();

        final Activity page = AppRun.follow(NavigationIntents.createDeeplinkItemIntent(itemId, true));
        assertTrue(Accounts.until(() -> title.equals(((TextView) page.findViewById(R.id.item_title)).getText().toString())));

        assertTrue(shadowOf(page).clickMenuItem(R.id.menu_share));
        Accounts.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent share = shadowOf(page).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(String.valueOf(itemId)));
    }
}
