package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.ui.activities.ListingActivity;
import com.norravia.olx.ui.views.GoogleAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.NavigationIntents;

/** A listing with items shows an ad row where the ad builder places one, and the items around it still open. */
@RunWith(RobolectricTestRunner.class)
public class AdsInListsTest {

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
    public void listingShowsItsAdRowAndOpensTheItemsAroundIt() throws Exception {
        List<String> titles = Browse.postInBuenosAires(new String[]{"lampara de pie", "lampara de mesa", "lampara colgante", "lampara de techo"},
                new int[]{100, 200, 300, 400});
        ActivityController<ListingActivity> listing = Robolectric.buildActivity(ListingActivity.class, NavigationIntents.createListingIntentForQuery("lampara")).setup();
        Activity screen = listing.get();
        List<String> shown = Browse.awaitShown(screen, titles.get(0), titles.get(3), "Ad");
        assertTrue(shown.toString(), shown.containsAll(titles) && shown.contains("Ad"));
        // the list's item animations end (rows moved by the ad row settle) before its children are read
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.listing_recycler_ads);
        int[] found = {-1};
        assertTrue("no ad row", Accounts.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Browse.shown(screen); // laid out tall enough for all its rows, as awaitShown reads them
            found[0] = -1;
            for (int i = 0; i < list.getChildCount() && found[0] < 0; i++) {
                if (find(list.getChildAt(i), GoogleAdView.class) != null) found[0] = i;
            }
            return found[0] > 0 && found[0] + 1 < list.getChildCount();
        }));
        int ad = found[0];
        for (int row : new int[]{ad - 1, ad + 1}) {
            // laid out tall again: the item page opened before may have let the listing lay out at the window's height
            Browse.shown(screen);
            View item = list.getChildAt(row);
            List<String> rowTexts = texts(item, new ArrayList<String>());
            rowTexts.retainAll(titles);
            String title = rowTexts.get(0);
            item.findViewById(R.id.home_main_container).performClick();
            final Activity page = AppRun.follow(shadowOf(screen).getNextStartedActivity());
            assertTrue(title, Accounts.until(() -> page.findViewById(R.id.item_title) != null
                    && title.equals(((TextView) page.findViewById(R.id.item_title)).getText().toString())));
        }
        // left, the listing stops taking answers (a later page it asked for would reach it in the next test)
        listing.pause().stop().destroy();
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
