package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.syletia.panamera.app.users.onboarding.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import navigation.ActivityRouter;

/**
 * The search's pickers: a category (the catalog's top categories, then a category's subcategories, the catalog the app
 * loads itself), an attribute's value, a place and an order; the one picked goes back to the filters, and the feed lists by it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaterFiltersTest {

    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void pickingASubcategoryReturnsItToTheFilters() throws Exception {
        startOnboarded();
        Activity picker = AppRun.follow(ActivityRouter.createCategoryFilterIntent("category", "", "filters", false));
        tap(picker, "Vehicles");
        List<String> shown = Browse.shown(picker);
        assertEquals(Arrays.asList("Vehicles", "View all", "Cars", "Motorcycles"), shown.subList(shown.indexOf("Vehicles"), shown.size()));
        tap(picker, "Cars");

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("-1", result.getStringExtra("field_id"));
        assertEquals("101", result.getStringExtra("categorization"));
        assertEquals("Cars", result.getStringExtra("categorization_name"));
    }

    /** An attribute's value picker: a brand's models, narrowed by the search (an empty one shows them all again); the model goes back with its brand. */
    @Test
    public void pickingAModelReturnsItWithItsBrand() throws Exception {
        startOnboarded();
        Activity picker = AppRun.follow(ActivityRouter.createSubcategoryFilterIntent("carbrand", "101", "carbrand", "filters", false));
        assertTrue(Browse.shown(picker).containsAll(Arrays.asList("Ford", "Fiat", "Toyota")));
        tap(picker, "Ford");
        SearchView search = picker.findViewById(R.id.search_view);
        search.setQuery("fi", false);
        assertEquals(Arrays.asList(true, false), Arrays.asList(Browse.shown(picker).contains("Fiesta"), Browse.shown(picker).contains("Focus")));
        search.setQuery("", false);
        assertTrue(Browse.shown(picker).containsAll(Arrays.asList("Fiesta", "Focus", "Ranger")));
        tap(picker, "Focus");

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("carbrand", "focus", "ford"), Arrays.asList(result.getStringExtra("field_id"),
                result.getStringExtra("categorization"), result.getStringExtra("SELECTED_PARENT")));
    }

    /** The landing's attribute value picker (the home's): the same picker under its own host; the value goes back. */
    @Test
    public void theLandingPickerReturnsTheValue() throws Exception {
        startOnboarded();
        Activity picker = AppRun.follow(ActivityRouter.createSelectIntent("carbrand", "101", "carbrand", "home", true));
        tap(picker, "Ford");
        tap(picker, "Ranger");

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("ranger", shadowOf(picker).getResultIntent().getStringExtra("categorization"));
    }

    /** The filters: the place picked from them (through the location picker) is applied, and the home's feed then lists that place's ads (none). */
    @Test
    public void theFiltersPlaceReachesTheFeed() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Oldest.postPhone("Phone Delta", "apple", 700);
        Activity filters = AppRun.follow(ActivityRouter.filterIntent(""));
        Browse.awaitShown(filters, "Location", "Buenos Aires");
        pick(filters, "Buenos Aires", "Córdoba", "Villa Carlos Paz");
        assertTrue(Browse.awaitShown(filters, "Villa Carlos Paz").contains("Villa Carlos Paz"));
        filters.findViewById(R.id.filter_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, Activity.RESULT_OK), Arrays.asList(filters.isFinishing(), shadowOf(filters).getResultCode()));

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        List<String> shown = Browse.awaitShown(home, "No ads near you yet");
        assertTrue(String.valueOf(shown), shown.contains("No ads near you yet") && !shown.contains("Phone Delta"));
    }

    /** The filters' price range: a lower bound typed in its row (the upper left empty) is applied with the filters, and the feed lists only the ads from that price up. */
    @Test
    public void aPriceRangeNarrowsTheFeed() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        List<String> posted = Browse.postInBuenosAires(new String[]{"Bike", "Guitar"}, new int[]{1500, 800});
        Activity filters = AppRun.follow(ActivityRouter.filterIntent(""));
        Browse.awaitShown(filters, "Price");
        EditText min = filters.findViewById(R.id.min_label);
        assertTrue(min.requestFocus());
        shadowOf(Looper.getMainLooper()).idle();
        min.setText("1000");
        filters.findViewById(R.id.filter_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        List<String> shown = Browse.awaitShown(home, posted.get(0));
        assertTrue(String.valueOf(shown), shown.contains(posted.get(0)) && !shown.contains(posted.get(1)));
    }

    /** Clearing the filters: the category picked comes off only once the confirmation is accepted. */
    @Test
    public void clearingTheFiltersAsksThenDropsTheCategory() throws Exception {
        startOnboarded();
        Activity filters = AppRun.follow(ActivityRouter.filterIntent(""));
        Browse.awaitShown(filters, "Categories");
        pick(filters, "Categories", "Electronics", "Phones");
        assertTrue(Browse.awaitShown(filters, "Phones").contains("Phones"));

        shadowOf(filters).getOptionsMenu().findItem(R.id.clear).getActionView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Browse.shown(filters).contains("Phones"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!Browse.shown(filters).contains("Phones"));
    }

    /** A category's attribute rows: with Phones chosen, its Brand (the catalog's) picks a brand, and the feed lists only that brand's phones. */
    @Test
    public void theBrandRowNarrowsTheFeedToThatBrand() throws Exception {
        startOnboarded();
        Oldest.postPhone("Phone Delta", "apple", 700);
        Oldest.postPhone("Phone Echo", "samsung", 600);
        Activity filters = AppRun.follow(ActivityRouter.filterIntent(""));
        Browse.awaitShown(filters, "Categories");
        pick(filters, "Categories", "Electronics", "Phones");
        pick(filters, "Brand", "Apple");
        assertTrue(Browse.awaitShown(filters, "Apple").contains("Apple"));
        filters.findViewById(R.id.filter_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        List<String> shown = Browse.awaitShown(home, "Phone Delta");
        assertTrue(String.valueOf(shown), shown.contains("Phone Delta") && !shown.contains("Phone Echo"));
    }

    /** The order: the Sort by row opens the option selector with the orders; the one picked is applied, and the feed lists in it. */
    @Test
    public void theSortRowOrdersTheFeed() throws Exception {
        startOnboarded();
        List<String> posted = Browse.postInBuenosAires(new String[]{"Bike", "Guitar"}, new int[]{1500, 800});
        Activity filters = AppRun.follow(ActivityRouter.filterIntent(""));
        Browse.awaitShown(filters, "Sort by", "Newest first");
        pick(filters, "Sort by", "Price: high to low");
        assertTrue(Browse.shown(filters).contains("Price: high to low"));
        filters.findViewById(R.id.filter_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        List<String> shown = Browse.awaitShown(home, posted.get(0), posted.get(1));
        assertTrue(String.valueOf(shown), shown.indexOf(posted.get(0)) >= 0 && shown.indexOf(posted.get(0)) < shown.indexOf(posted.get(1)));
    }

    /** From a place that is only a country (picked on the later country list): the Location row names it, and a tap opens the place picker on its places. */
    @Test
    public void aCountryOnlyPlaceOpensThePlacePicker() throws Exception {
        run = AppRun.start();
        Activity splash = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity countries = AppRun.follow(shadowOf(splash).getNextStartedActivityForResult().intent);
        ListView list = (ListView) ((ViewGroup) countries.findViewById(R.id.container)).getChildAt(0);
        assertTrue(Accounts.until(() -> list.getAdapter() != null));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Uruguay".equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }

        Activity filters = AppRun.follow(ActivityRouter.filterIntent(""));
        assertTrue(Browse.awaitShown(filters, "Location", "Uruguay").contains("Uruguay"));
        Browse.tap(filters, R.id.filter_list, "Location");
        Activity picker = AppRun.follow(shadowOf(filters).getNextStartedActivityForResult().intent);
        assertTrue(Browse.awaitShown(picker, "Montevideo").contains("Montevideo"));
    }

    /** The stand-in started and the user placed, as the later onboarding leaves them. */
    private void startOnboarded() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
    }

    /** Taps the filters' row, then each text in turn on the screen it opens (once shown), and hands that screen's answer back to the filters. */
    private static void pick(Activity filters, String row, String... texts) throws Exception {
        Browse.tap(filters, R.id.filter_list, row);
        ShadowActivity.IntentForResult forResult = shadowOf(filters).getNextStartedActivityForResult();
        Activity picker = AppRun.follow(forResult.intent);
        for (String text : texts) {
            Browse.awaitShown(picker, text);
            tap(picker, text);
        }
        shadowOf(filters).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the list row that shows the text. */
    private static void tap(Activity screen, String text) {
        Browse.tap(screen, R.id.recyclerView, text);
    }
}
