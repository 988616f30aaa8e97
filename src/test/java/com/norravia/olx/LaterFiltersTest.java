package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.google.gson.Gson;
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import navigation.ActivityRouter;
import unnamed.ApiProvider;

/** J37, the search's pickers: a category (the catalog's top categories, then a category's subcategories), an attribute's value and a place; the one picked goes back to the filters. */
@RunWith(RobolectricTestRunner.class)
public class LaterFiltersTest {

    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void pickingASubcategoryReturnsItToTheFilters() throws Exception {
        loadCatalog();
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

    /** J37, an attribute's value picker: a brand's models, narrowed by the search (an empty one shows them all again); the model goes back with its brand. */
    @Test
    public void pickingAModelReturnsItWithItsBrand() throws Exception {
        loadCatalog();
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

    /** J37, the landing's attribute value picker (the home's): the same picker under its own host; the value goes back. */
    @Test
    public void theLandingPickerReturnsTheValue() throws Exception {
        loadCatalog();
        Activity picker = AppRun.follow(ActivityRouter.createSelectIntent("carbrand", "101", "carbrand", "home", true));
        tap(picker, "Ford");
        tap(picker, "Ranger");

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("ranger", shadowOf(picker).getResultIntent().getStringExtra("categorization"));
    }

    /** J37, the location picker from the filters: the user's country's regions, then a region's places; the place chosen goes back. */
    @Test
    public void pickingAPlaceReturnsItToTheFilters() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Activity picker = AppRun.follow(ActivityRouter.createLocationFilterIntent(R.string.filters_location_filter, false, "filter"));
        assertTrue(Browse.awaitShown(picker, "All in Argentina", "Córdoba").containsAll(Arrays.asList("Capital Federal", "Santa Fe")));
        tap(picker, "Córdoba");
        Browse.awaitShown(picker, "All in Córdoba", "Villa Carlos Paz");
        tap(picker, "Villa Carlos Paz");

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        UserLocation place = new Gson().fromJson(shadowOf(picker).getResultIntent().getStringExtra("location"), UserLocation.class);
        assertEquals("Villa Carlos Paz, Córdoba", place.getPlaceDescription().getNameAndParent());
    }

    /** J37, the filters: the place picked from them (through the location picker) is applied, and the home's feed then lists that place's ads (none). */
    @Test
    public void theFiltersPlaceReachesTheFeed() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Oldest.postPhone("Phone Delta", "apple", 700);
        Activity filters = AppRun.follow(ActivityRouter.filterIntent(""));
        Browse.awaitShown(filters, "Location", "Buenos Aires");
        tap(filters, R.id.filter_list, "Buenos Aires");

        ShadowActivity.IntentForResult forResult = shadowOf(filters).getNextStartedActivityForResult();
        Activity picker = AppRun.follow(forResult.intent);
        Browse.awaitShown(picker, "Córdoba");
        tap(picker, "Córdoba");
        Browse.awaitShown(picker, "Villa Carlos Paz");
        tap(picker, "Villa Carlos Paz");
        shadowOf(filters).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Browse.awaitShown(filters, "Villa Carlos Paz").contains("Villa Carlos Paz"));
        filters.findViewById(R.id.filter_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, Activity.RESULT_OK), Arrays.asList(filters.isFinishing(), shadowOf(filters).getResultCode()));

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        List<String> shown = Browse.awaitShown(home, "No ads near you yet");
        assertTrue(String.valueOf(shown), shown.contains("No ads near you yet") && !shown.contains("Phone Delta"));
    }

    private void loadCatalog() throws Exception {
        run = AppRun.start();
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getJarvisApi().getCatalog(1, new CallId(this, CallType.GET_CATALOG), Accounts.into(answer));
        CatalogManager.INSTANCE.setCatalog((Catalog) Accounts.await(answer));
    }

    /** Taps the list row that shows the text. */
    private static void tap(Activity screen, String text) {
        tap(screen, R.id.recyclerView, text);
    }

    private static void tap(Activity screen, int list, String text) {
        Browse.shown(screen);
        View view = find(screen.findViewById(list), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
