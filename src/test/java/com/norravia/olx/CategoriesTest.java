/*
 * Drives the categories screen under Robolectric against a backend that is started fresh and
 * onboarded before each test. Each test opens the screen through AppRun.follow with an origin,
 * waits for the list to fill, clicks a top category and waits for the list view to be replaced by
 * the subcategory list. From the drawer, a subcategory click starts the listing screen with the
 * chosen category. From posting, the same click finishes the screen and returns that category as
 * its result.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.ui.activities.CategoriesActivity;
import com.norravia.olx.ui.activities.ListingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavigationIntents;

/** Categories from the drawer list the seed's categories, a category opens its subcategories, a subcategory opens its listing. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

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

    /**
     * Returns the R.id.items list once its adapter holds at least size rows. The view is looked up
     * again on each pass because the screen may swap it. After 100 passes of about 20 ms it stops
     * and returns whatever it holds, so only a missing view fails here.
     */
    private static ListView list(Activity screen, int size) throws InterruptedException {
        ListView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() < size); i++) {
            // Running the main looper's queued tasks lets responses and adapter updates posted
            // there reach the list.
            shadowOf(Looper.getMainLooper()).idle();
            list = screen.findViewById(R.id.items);
            Thread.sleep(20);
        }
        assertNotNull(list);
        return list;
    }

    @Test
    public void categoryThenSubcategoryOpensItsListing() throws Exception {
        Activity screen = AppRun.follow(NavigationIntents.createCategoriesIntent(CategoriesActivity.Origin.fromDrawer));
        ListView top = list(screen, 4);
        assertEquals(4, top.getAdapter().getCount());
        assertEquals("Vehicles", ((Category) top.getAdapter().getItem(0)).getName());

        shadowOf(top).performItemClick(0);
        ListView sub = null;
        // The click replaces the list view, so the loop waits for a new instance under the same
        // id. Unlike list(), it neither sleeps nor checks the row count, and after 50 passes sub
        // may still be top or null.
        for (int i = 0; i < 50 && (sub == null || sub == top); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sub = screen.findViewById(R.id.items);
        }
        // row 0 is "all of Vehicles", then its children
        assertEquals("Cars", ((Category) sub.getAdapter().getItem(1)).getName());

        shadowOf(sub).performItemClick(1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListingActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is Cars, so the category carried to the listing must have Cars' id, 101.
        assertEquals(101, ((Category) next.getSerializableExtra("category")).getId());
    }

    @Test
    public void fromPostingASubcategoryIsReturnedToTheCaller() throws Exception {
        Activity screen = AppRun.follow(NavigationIntents.createCategoriesIntent(CategoriesActivity.Origin.fromPosting));
        ListView top = list(screen, 4);
        shadowOf(top).performItemClick(0);
        ListView sub = null;
        for (int i = 0; i < 50 && (sub == null || sub == top); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sub = screen.findViewById(R.id.items);
        }
        // no "all of Vehicles" row when posting: row 0 is the first child
        shadowOf(sub).performItemClick(0);

        // The posting origin ends the screen with RESULT_OK and puts the picked category in the
        // result intent, instead of starting a listing.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(101, ((Category) shadowOf(screen).getResultIntent().getSerializableExtra("category")).getId());
    }
}
