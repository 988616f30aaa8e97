/*
 * Tests the item page: loading a posted ad through a deep link and sharing it, and opening it from
 * My ads, where its owner gets edit and delete. It also follows the delete-link intent, which must
 * show a confirmation dialog before anything happens. Each test gets a fresh backend, onboarding
 * and device services from startBackend, and the ad is posted through Accounts first.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.Origin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ItemData;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.PostingManager;

/** The item page loads a posted ad by its id and shares it; opened from My ads it offers its owner edit and delete; the mailed delete link asks first. */
@RunWith(RobolectricTestRunner.class)
public class ItemPageTest {

    /**
     * Backend of the current test, created in startBackend and stopped in stopBackend.
     */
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
        // The title the posting kept; the page counts as loaded once its item_title shows it.
        final String title = PostingManager.INSTANCE.getStandardizeTitle();
        // Signing out makes the share test view the ad as a visitor.
        Accounts.signOut();

        final Activity page = AppRun.follow(NavigationIntents.createDeeplinkItemIntent(itemId, true));
        assertTrue(Accounts.until(() -> title.equals(((TextView) page.findViewById(R.id.item_title)).getText().toString())));

        assertTrue(shadowOf(page).clickMenuItem(R.id.menu_share));
        // The share intent may start after a delay, so this polls; its result is not asserted, and
        // the assertNotNull below catches a missing intent.
        Accounts.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent share = shadowOf(page).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the assertion message, so a failure shows it; it has to contain the
        // item id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(String.valueOf(itemId)));
    }

    @Test
    public void fromMyAdsTheOwnerMayEditAndDeleteAndTheDeleteLinkAsksFirst() throws Exception {
        User seller = Accounts.signUp("Ana", "ana@example.com");
        long itemId = Accounts.post(seller, "bicicleta de carrera");
        final String title = PostingManager.INSTANCE.getStandardizeTitle();

        // The owner stays signed in and opens the profile on the My ads drawer entry.
        Activity profile = AppRun.follow(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
        ListView myAds = profile.findViewById(R.id.myads_listview);
        assertTrue(Accounts.until(() -> myAds.getAdapter() != null && myAds.getAdapter().getCount() > 0));
        // The ad is kept for its security key, which the delete link needs below.
        ItemData ad = (ItemData) myAds.getAdapter().getItem(0);
        // getView builds a fresh row for position 0; clicking its description starts the item
        // page, and the intent has to carry Origin.fromMyAds.
        myAds.getAdapter().getView(0, null, myAds).findViewById(R.id.container_description).performClick();
        Intent opened = shadowOf(profile).getNextStartedActivity();
        assertEquals(Origin.fromMyAds, opened.getSerializableExtra("global_origin"));
        Activity page = AppRun.follow(opened);
        assertTrue(Accounts.until(() -> title.equals(((TextView) page.findViewById(R.id.item_title)).getText().toString())));
        // The edit and delete menu items are expected to be visible only because the page was
        // opened from My ads by the owner.
        assertTrue(shadowOf(page).getOptionsMenu().findItem(R.id.menu_item_edit).isVisible());
        assertTrue(shadowOf(page).getOptionsMenu().findItem(R.id.menu_item_delete).isVisible());

        // Builds the delete intent with the ad's security key; the confirmation dialog is looked
        // up by the tag "3044".
        Activity link = AppRun.follow(NavigationIntents.createDeleteItemIntent(itemId, true, true, ad.getSecurityKey()));
        DialogFragment ask = (DialogFragment) ((FragmentActivity) link).getSupportFragmentManager().findFragmentByTag("3044");
        assertNotNull(ask);
        ((AlertDialog) ask.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Accounts.until(() -> title.equals(((TextView) link.findViewById(R.id.item_title)).getText().toString())));
        assertTrue(!link.isFinishing());
    }
}
