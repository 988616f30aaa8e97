/*
 * Checks which fragment the rejected-reasons screen shows for an ad's status reason: "duplicated"
 * gives the duplicate explanation, and "title" gives the edit-your-ad one. shownFor builds the
 * item from JSON and opens the screen straight from its intent. The third test reaches the same
 * screen as the seller would. It posts an ad, has the backend reject it, and follows the ad from
 * My Ads through its page's see-reasons banner.
 */
package com.norravia.olx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.fragments.rejected.RejectedReasonsDuplicateFragment;
import com.norravia.olx.ui.fragments.rejected.RejectedReasonsEditYourAdFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.NavigationIntents;
import unnamed.NavigationItem;

/** A rejected ad opens the screen that explains its reason (status reason as the API sends it), from its page's banner. */
@RunWith(RobolectricTestRunner.class)
public class RejectedReasonsTest {

    /**
     * Started before each test and stopped after it.
     */
    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    private static List<Fragment> shownFor(String reason) throws Exception {
        // Only id, title and statusReason are set; the reason goes into the JSON unescaped.
        Item item = new Gson().fromJson("{\"id\": 7, \"title\": \"Old bike\", \"statusReason\": \"" + reason + "\"}", Item.class);
        Activity screen = AppRun.follow(NavigationIntents.createRejectedReasonsIntent(item));
        // Every fragment in the manager is returned, so callers can check that exactly one was
        // added.
        return ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
    }

    @Test
    public void duplicatedAdExplainsTheDuplicate() throws Exception {
        List<Fragment> shown = shownFor("duplicated");
        assertTrue(shown.toString(), shown.size() == 1 && shown.get(0) instanceof RejectedReasonsDuplicateFragment);
    }

    @Test
    public void ownRejectedAdShowsItsBannerThenItsReasons() throws Exception {
        // This test signs up and posts, so it first sets up device services, as PublicProfileTest
        // does for all its tests.
        Accounts.deviceServices();
        User seller = Accounts.signUp("Ana", "ana.rejected@example.com");
        // The backend marks the posted ad rejected with reason "title", which must lead to the
        // edit-your-ad fragment.
        run.server.moderate(Accounts.post(seller, "bicicleta playera"), "rejected", "title");
        final Activity profile = AppRun.follow(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
        final ListView list = (ListView) profile.findViewById(R.id.myads_listview);
        // The adapter must exist and hold at least one ad before a row is built.
        assertTrue("my ads stay empty", Accounts.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // The row is built through the adapter's getView rather than taken from the list, and its
        // description area is clicked to open the ad page.
        list.getAdapter().getView(0, null, list).findViewById(R.id.container_description).performClick();

        final Activity page = AppRun.follow(shadowOf(profile).getNextStartedActivity());
        // isShown needs the banner and all of its ancestors to be visible.
        assertTrue("no rejected banner", Accounts.until(() -> page.findViewById(R.id.item_see_reasons).isShown()));
        page.findViewById(R.id.item_see_reasons).performClick();
        Activity reasons = AppRun.follow(shadowOf(page).getNextStartedActivity());
        List<Fragment> shown = ((FragmentActivity) reasons).getSupportFragmentManager().getFragments();
        assertTrue(shown.toString(), shown.size() == 1 && shown.get(0) instanceof RejectedReasonsEditYourAdFragment);
    }

    @Test
    public void otherReasonsLeadToEditingTheAd() throws Exception {
        List<Fragment> shown = shownFor("title");
        assertTrue(shown.toString(), shown.size() == 1 && shown.get(0) instanceof RejectedReasonsEditYourAdFragment);
    }
}
