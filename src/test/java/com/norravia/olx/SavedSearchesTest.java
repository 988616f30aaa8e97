/*
 * Drives the listing and saved-searches screens under Robolectric, with a fresh AppRun started and
 * onboarded before each test and stopped after it. One test posts an ad, opens the listing for its
 * query and clicks the save-search button. It then opens the saved searches and checks that
 * tapping the entry starts ListingActivity for the same query. The other test dismisses the
 * saved-searches card and checks that a second listing for that query no longer holds it.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norravia.olx.ui.activities.ListingActivity;
import com.norravia.olx.ui.views.SaveSearchButtonView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import unnamed.NavigationIntents;

/** A listing's search saved from its menu is listed under saved searches and reopens its listing. */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchesTest {

    /**
     * Set in startBackend and stopped in stopBackend. JUnit makes a new instance for each test, so
     * no run outlives its test.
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

    @Test
    public void savedFromTheListingAndReopened() throws Exception {
        // One ad priced 300 is posted, so get(0) is its title. The listing must show that title
        // before the menu is used.
        String title = Browse.postInBuenosAires(new String[]{"telefono rojo"}, new int[]{300}).get(0);
        Activity listing = AppRun.follow(NavigationIntents.createListingIntentForQuery("telefono"));
        Browse.awaitShown(listing, title);
        // Runs the main-thread work queued within the next 100 ms, so the listing's views exist
        // before the button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Browse.shown(listing);
        View saveButton = listing.findViewById(R.id.save_search_button);
        assertNotNull(saveButton);
        // The id may sit on a view inside the button. The loop climbs parents until it reaches the
        // SaveSearchButtonView, whose own click saves the search; it relies on one of the
        // ancestors being that view.
        View button = saveButton;
        while (!(button instanceof SaveSearchButtonView)) {
            button = (View) button.getParent();
        }
        button.performClick();

        Activity saved = AppRun.follow(NavigationIntents.createSavedSearchesIntent());
        List<String> shown = Browse.awaitShown(saved, "telefono");
        assertTrue(shown.toString(), shown.contains("telefono"));
        saved.findViewById(R.id.saved_searches_container).performClick();
        // Robolectric keeps the intent the click started instead of opening it, so it can be read
        // back here.
        Intent next = shadowOf(saved).getNextStartedActivity();
        assertEquals(ListingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("telefono", next.getStringExtra("searchString"));
        assertNotNull(next.getSerializableExtra("saved_search"));
    }

    @Test
    public void theCardDismissedWithOkStaysHiddenWhenTheListingReopens() throws Exception {
        String title = Browse.postInBuenosAires(new String[]{"telefono azul"}, new int[]{300}).get(0);
        Activity listing = AppRun.follow(NavigationIntents.createListingIntentForQuery("telefono"));
        Browse.awaitShown(listing, title);
        View ok = listing.findViewById(R.id.savedsearches_card_ok);
        assertNotNull("no saved-searches card", ok);
        ok.performClick();

        Activity again = AppRun.follow(NavigationIntents.createListingIntentForQuery("telefono"));
        Browse.awaitShown(again, title);
        // findViewById gives null once the card is missing from the reopened listing's views.
        assertNull("the dismissed card shows again", again.findViewById(R.id.savedsearches_card_ok));
    }
}
