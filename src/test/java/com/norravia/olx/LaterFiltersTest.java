package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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

    /** J37, the filters: the place picked from them (through the location picker) and a sort handed back by the option selector are applied, and the home's feed then lists that place's ads (none). */
    @Test
    public void theFiltersPlaceReachesTheFeed() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Oldest.postPhone("Phone Delta", "apple", 700);
        Activity filters = AppRun.follow(ActivityRouter.filterIntent(""));
        Browse.awaitShown(filters, "Location", "Buenos Aires");
        Browse.tap(filters, R.id.filter_list, "Buenos Aires");

        ShadowActivity.IntentForResult forResult = shadowOf(filters).getNextStartedActivityForResult();
        Activity picker = AppRun.follow(forResult.intent);
        Browse.awaitShown(picker, "Córdoba");
        tap(picker, "Córdoba");
        Browse.awaitShown(picker, "Villa Carlos Paz");
        tap(picker, "Villa Carlos Paz");
        shadowOf(filters).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Browse.awaitShown(filters, "Villa Carlos Paz").contains("Villa Carlos Paz"));
        ((androidx.fragment.app.FragmentActivity) filters).getSupportFragmentManager().getFragments().get(0).onActivityResult(25, Activity.RESULT_OK, new Intent()
                .putExtra("com.norravia.EXTRA_OPTION_GROUP_KEY", "sort").putExtra("com.norravia.EXTRA_OPTION_SELECTED", new olx.com.delorean.domain.entity.OptionModel("asc-price", "")));
        assertTrue(Browse.shown(filters).contains("Price: low to high"));
        filters.findViewById(R.id.filter_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, Activity.RESULT_OK), Arrays.asList(filters.isFinishing(), shadowOf(filters).getResultCode()));

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        List<String> shown = Browse.awaitShown(home, "No ads near you yet");
        assertTrue(String.valueOf(shown), shown.contains("No ads near you yet") && !shown.contains("Phone Delta"));
    }

    /** J37, the filters' price range: a lower bound typed in its row (the upper left empty) is applied with the filters, and the feed lists only the ads from that price up. */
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

    /** J37, clearing the filters: the category picked comes off only once the confirmation is accepted. */
    @Test
    public void clearingTheFiltersAsksThenDropsTheCategory() throws Exception {
        loadCatalog();
        AppRun.onboard();
        Activity filters = AppRun.follow(ActivityRouter.filterIntent(""));
        Browse.awaitShown(filters, "Categories");
        Browse.tap(filters, R.id.filter_list, "Categories");
        ShadowActivity.IntentForResult forResult = shadowOf(filters).getNextStartedActivityForResult();
        Activity picker = AppRun.follow(forResult.intent);
        tap(picker, "Electronics");
        tap(picker, "Phones");
        shadowOf(filters).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Browse.awaitShown(filters, "Phones").contains("Phones"));

        shadowOf(filters).getOptionsMenu().findItem(R.id.clear).getActionView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Browse.shown(filters).contains("Phones"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!Browse.shown(filters).contains("Phones"));
    }

    private void loadCatalog() throws Exception {
        run = AppRun.start();
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getJarvisApi().getCatalog(1, new CallId(this, CallType.GET_CATALOG), Accounts.into(answer));
        CatalogManager.INSTANCE.setCatalog((Catalog) Accounts.await(answer));
    }

    /** Taps the list row that shows the text. */
    private static void tap(Activity screen, String text) {
        Browse.tap(screen, R.id.recyclerView, text);
    }
}
