/*
 * Walks the oldest browsing path against a local backend: a home grid category, a subcategory, and
 * the listing it opens. The listing is widened with the distance slider, narrowed with a brand
 * filter and refreshed. A separate test pages a search listing. Ads are posted with
 * Oldest.postPhone before the screens open, and each expected list is awaited through
 * Oldest.titles, since rows load asynchronously. In every expected list the most recently posted
 * ad comes first.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravia.olx.activity.ChooseFilters;
import com.norravia.olx.activity.Listings;
import com.norravia.olx.activity.Main;
import com.norravia.olx.activity.SubcategoryList;
import com.norravia.olx.smaug.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The oldest home's categories open a subcategory's listing of the city; its distance slider widens it to the cities
 * around and the whole country; a filter chosen on ChooseFilters narrows it, a refresh keeps it; a listing pages on.
 */
@RunWith(RobolectricTestRunner.class)
public class OldBrowseTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        Oldest.locate();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void homeSubcategoryListingThenFilter() throws Exception {
        // The first two ads are posted without a city argument; the two with one are placed
        // elsewhere and stay out of the first listing.
        Oldest.postPhone("Phone Alpha", "samsung", 300);
        Oldest.postPhone("Phone Beta", "motorola", 200);
        // in Rosario, about 280 km from Buenos Aires, and in Cordoba, about 650 km
        Oldest.postPhone("Phone Rosario", "samsung", 250, "seller@example.com", null, "141");
        Oldest.postPhone("Phone Cordoba", "samsung", 250, "seller@example.com", null, "131");

        // At this point only the app's start has been counted; Main is opened only after the
        // check.
        assertEquals("the app's start counts for the rate dialog", 1, AppConfig.getLaunchCount(RuntimeEnvironment.getApplication()));
        Activity home = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), Main.class));
        GridView grid = home.findViewById(R.id.grid_view);
        // Four categories are expected, with Electronics at position 2, the one clicked.
        Oldest.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        assertEquals("Electronics", grid.getAdapter().getItem(2).toString());
        shadowOf(grid).performItemClick(2);

        Activity subcategories = Oldest.next(home);
        assertTrue(subcategories instanceof SubcategoryList);
        ListView list = subcategories.findViewById(R.id.list_view);
        assertEquals("Phones", list.getAdapter().getItem(0).toString());
        shadowOf(list).performItemClick(0);

        Activity listings = Oldest.next(subcategories);
        assertTrue(listings instanceof Listings);
        ListView rows = listings.findViewById(android.R.id.list);
        Oldest.await(() -> Oldest.titles(rows).size() == 2);
        assertEquals("[Phone Beta, Phone Alpha]", Oldest.titles(rows).toString());

        SeekBar distance = listings.findViewById(R.id.distanceSeekBar);
        // Setting progress alone does not reload; the listing reacts when tracking stops, so the
        // listener is called as a finished drag would call it.
        distance.setProgress(7);
        shadowOf(distance).getOnSeekBarChangeListener().onStopTrackingTouch(distance);
        // Step 7 covers 500 km, enough for Rosario but not Cordoba, so three ads show. Step 8
        // lifts the limit and all four appear.
        assertEquals("Buenos Aires + 500 km", ((TextView) listings.findViewById(R.id.current_location)).getText().toString());
        Oldest.await(() -> Oldest.titles(rows).size() == 3);
        assertEquals("[Phone Rosario, Phone Beta, Phone Alpha]", Oldest.titles(rows).toString());
        distance.setProgress(8);
        shadowOf(distance).getOnSeekBarChangeListener().onStopTrackingTouch(distance);
        assertEquals("Entire country", ((TextView) listings.findViewById(R.id.current_location)).getText().toString());
        Oldest.await(() -> Oldest.titles(rows).size() == 4);
        assertEquals("[Phone Cordoba, Phone Rosario, Phone Beta, Phone Alpha]", Oldest.titles(rows).toString());

        listings.findViewById(R.id.btnFilters).performClick();
        // The filters screen is built here from the intent Listings started, since the test runner
        // does not launch started activities by itself.
        Intent toFilters = shadowOf(listings).getNextStartedActivity();
        ChooseFilters filters = Robolectric.buildActivity(ChooseFilters.class, toFilters).setup().get();
        // The wait for the right button to be enabled comes first, so the filter fields, including
        // the spinner tagged f.brand, are in place.
        Oldest.await(() -> filters.findViewById(R.id.btnRight).isEnabled());
        Spinner brand = filters.getWindow().getDecorView().findViewWithTag("f.brand");
        for (int i = 0; i < brand.getCount(); i++) {
            // Every matching entry is selected in turn, so the last Motorola entry wins.
            if (brand.getItemAtPosition(i).toString().equals("Motorola")) brand.setSelection(i);
        }
        filters.findViewById(R.id.btnRight).performClick();
        // The result is handed back by hand, as a finished ChooseFilters would return it to
        // Listings.
        shadowOf(listings).receiveResult(toFilters, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        Oldest.await(() -> Oldest.titles(rows).size() == 1);
        // Beta is the only Motorola ad of the four.
        assertEquals("[Phone Beta]", Oldest.titles(rows).toString());

        // a pull to refresh keeps the filter and finds the newer ad
        Oldest.postPhone("Phone Gamma", "motorola", 100);
        ((PullToRefreshListView) listings.findViewById(R.id.pull_to_refresh_list_view)).setRefreshing();
        // Gamma is Motorola too, so after the refresh it shows ahead of Beta while the brand
        // filter stays.
        Oldest.await(() -> Oldest.titles(rows).size() == 2);
        assertEquals("[Phone Gamma, Phone Beta]", Oldest.titles(rows).toString());
    }

    @Test
    public void searchListingLoadsTheNextPageAtItsEnd() throws Exception {
        // Twenty-one matching ads, one more than the first page of 20.
        for (int i = 1; i <= 21; i++) Oldest.postPhone("Phone number " + i, "apple", 100 + i);
        // Main's search box
        Activity listings = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), Listings.class).putExtra("search_query", "number"));
        ListView rows = listings.findViewById(android.R.id.list);
        Oldest.await(() -> Oldest.titles(rows).size() == 20);
        assertEquals(20, Oldest.titles(rows).size());
        // the last row shown asks for the next page
        rows.getAdapter().getView(19, null, rows);
        Oldest.await(() -> Oldest.titles(rows).size() == 21);
        // The 21st row is the first ad posted, since newer ads come first.
        assertEquals("Phone number 1", Oldest.titles(rows).get(20));
    }
}
