/*
 * Checks that an ad marked as favourite on its item page shows up on MyFavoritesActivity. A seller
 * posts the ad through Accounts and signs out, so the page is opened as a visitor. Both the item
 * page and the favourites grid load asynchronously, so every check polls with Accounts.until
 * rather than asserting at once. The title the posting kept is the key used on both screens.
 */
package com.norravia.olx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.activities.MyFavoritesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ItemData;
import unnamed.NavigationIntents;
import unnamed.PostingManager;

/** An ad a visitor marks as favourite on its page is listed on the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Backend of the current test, started in startBackend and stopped in stopBackend.
     */
    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        // The backend must be up before onboarding and device services, which both run against it.
        run = AppRun.start();
        AppRun.onboard();
        Accounts.deviceServices();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void listsTheFavouriteMarkedOnTheItemPage() throws Exception {
        User seller = Accounts.signUp("Ana", "ana@example.com");
        long itemId = Accounts.post(seller, "bicicleta de carrera");
        // The standardized title the posting kept, which may differ from the text passed to post,
        // is what both screens are expected to show.
        final String title = PostingManager.INSTANCE.getStandardizeTitle();
        // Signing out makes the favourite mark come from a visitor, not from the ad's owner.
        Accounts.signOut();
        final Activity page = AppRun.follow(NavigationIntents.createDeeplinkItemIntent(itemId, true));
        // Waits for the item page to finish loading, seen as its title matching, before the
        // favourite menu item is clicked.
        assertTrue(Accounts.until(() -> title.equals(((TextView) page.findViewById(R.id.item_title)).getText().toString())));
        assertTrue(shadowOf(page).clickMenuItem(R.id.menu_favorite));

        // Opens the favourites screen directly by class, not through the page's menu.
        Activity screen = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class));
        final GridView grid = (GridView) screen.findViewById(R.id.myfavorites_listview);
        // The first grid entry must be an ItemData with the same title; the instanceof check keeps
        // the cast from failing while other entries load.
        assertTrue(Accounts.until(() -> grid.getAdapter().getCount() > 0
                && grid.getAdapter().getItem(0) instanceof ItemData
                && title.equals(((ItemData) grid.getAdapter().getItem(0)).getTitle())));
    }
}
