/*
 * Each test posts ads through Browse, opens a screen by following a navigation intent with
 * AppRun.follow, and waits on the titles shown with Browse.awaitShown. The filter screen is driven
 * by clicking the filter button, idling the main looper so it opens, checking a radio button and
 * applying. The parent category test calls the search API directly, with the arguments the listing
 * would send, instead of going through a screen.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.ui.activities.ListingActivity;
import com.norravia.olx.ui.fragments.ListingMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiProvider;
import unnamed.ApptimizeExperiments;
import unnamed.ItemData;
import unnamed.NavigationIntents;

/**
 * A query's listing shows the matching ads; the filter screen's price sort orders them again; a parent
 * category filter with no category id keeps its own ads only; with the map view on (A/B variant) the filters switch to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        // located first: a listing of the test before may still take an answer while the stand-in starts
        AppRun.onboard();
        // A fresh run per test, stopped after it, so ads posted here do not leak into the next
        // test.
        run = AppRun.start();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void queryListingSortedByPriceFromTheFilters() throws Exception {
        // The titles returned are the ones checked, not the strings passed in; the prices 300, 900
        // and 500 go with the titles in order.
        List<String> titles = Browse.postInBuenosAires(new String[]{"telefono rojo", "telefono azul", "mesa de jardin"}, new int[]{300, 900, 500});
        String red = titles.get(0);
        String blue = titles.get(1);

        Activity screen = AppRun.follow(NavigationIntents.createListingIntentForQuery("telefono"));
        // The message names the screen that did open when it is not the listing.
        assertTrue(screen.getClass().getName(), screen instanceof ListingActivity);
        List<String> shown = Browse.awaitShown(screen, red, blue);
        // The query matches both phones and not the garden table.
        assertTrue(shown.toString(), shown.contains(red) && shown.contains(blue) && !shown.contains(titles.get(2)));

        screen.findViewById(R.id.listing_button_filter).performClick();
        // Runs the posted work so the filter screen is open before its views are used.
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) screen.findViewById(R.id.sort_price_ascending)).setChecked(true);
        screen.findViewById(R.id.filters_btn_apply).performClick();
        shown = Browse.awaitShown(screen, red, blue);
        // With ascending price the 300 ad comes before the 900 one; the indexOf(red) >= 0 part
        // matters because a missing red gives -1, which is below any index of blue.
        assertTrue(shown.toString(), shown.indexOf(red) >= 0 && shown.indexOf(red) < shown.indexOf(blue));
    }

    @Test
    public void aParentCategoryFilterWithNoCategoryListsItsOwnAdsOnly() throws Exception {
        List<String> titles = Browse.postInBuenosAires(new String[]{"telefono rojo", "moto roja"}, new int[]{300, 900}, new int[]{301, 102});

        // as DataService sends a listing's items request with the filter screen's category and no category id
        PaginatedItems found = (PaginatedItems) ApiProvider.getInstance().getLegacySmaugApi().searchItems("buenosaires.example.com.ar",
                String.valueOf((Integer) null), "roj", 40, 0, Collections.singletonMap("f.parentcategory", "3"));

        List<String> shown = new ArrayList<>();
        for (ItemData item : found.getData()) shown.add(item.getTitle());
        // Only the first ad passes the parent category filter, though both titles contain "roj".
        assertEquals(Collections.singletonList(titles.get(0)), shown);
    }

    @Test
    public void withTheMapViewOnTheFiltersSwitchToTheMapWithTheAdsOnIt() throws Exception {
        // commit writes synchronously, so the flag is set before the listing screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isMapViewEnabledForCategory", "true").commit();
        List<String> titles = Browse.postInBuenosAires(new String[]{"telefono rojo", "telefono azul"}, new int[]{300, 900});
        Activity screen = AppRun.follow(NavigationIntents.createListingIntentForQuery("telefono"));
        Browse.awaitShown(screen, titles.get(0));

        screen.findViewById(R.id.listing_button_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) screen.findViewById(R.id.radio_map)).setChecked(true);
        screen.findViewById(R.id.filters_btn_apply).performClick();
        // Lets the fragment transaction run so content_frame holds the map fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof ListingMapFragment);

        MapStandIn map = new MapStandIn();
        ((ListingMapFragment) shown).onMapReady(map.map);
        // One marker per posted ad, so two in all.
        assertTrue(LoginTest.idleUntil(() -> map.markers.size() == 2));
        ViewPager pager = screen.findViewById(R.id.map_listing_items_viewpager);
        // The pager under the map holds the same two ads.
        assertTrue(LoginTest.idleUntil(() -> pager.getAdapter().getCount() == 2));
    }
}
