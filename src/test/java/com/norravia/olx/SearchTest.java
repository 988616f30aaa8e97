/*
 * Drives the search screen under Robolectric, with a fresh AppRun started and onboarded for each
 * test and stopped after it. The first test types a prefix and waits for a posted ad's title among
 * the suggestions. It submits a query with the keyboard's search action, checks the listing intent
 * that starts, then reopens the search screen to find the query offered again. The second test
 * submits four queries and reads the recent searches back from AppPreferences.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norravia.olx.model.autcomplete.Suggestion;
import com.norravia.olx.ui.activities.ListingActivity;
import com.norravia.olx.ui.activities.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.NavigationIntents;

/** Typing shows the stand-in's suggestions, a search opens its listing and is offered again as a recent search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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

    /** The text field of the search view the search toolbar's menu holds. */
    private static TextView searchField(Activity screen) {
        // Lets queued main-thread work run for 100 ms, so the toolbar's menu and its search view
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Toolbar toolbar = screen.findViewById(R.id.search_toolbar);
        // Goes from the toolbar's menu to the search item, then its action view, then the text
        // field inside it with id search_src_text.
        return toolbar.getMenu().findItem(R.id.search).getActionView().findViewById(R.id.search_src_text);
    }

    @Test
    public void suggestionsThenSearchThenRecentSearch() throws Exception {
        Browse.postInBuenosAires(new String[]{"telefono rojo"}, new int[]{300});

        Activity screen = AppRun.follow(NavigationIntents.createSearchIntent());
        assertTrue(screen.getClass().getName(), screen instanceof SearchActivity);
        TextView field = searchField(screen);
        field.setText("tele");
        // Advances the main looper 300 ms so the suggestion lookup for "tele" has run before the
        // wait for its results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        List<String> shown = Browse.awaitShown(screen, "telefono rojo");
        assertTrue(shown.toString(), shown.contains("telefono rojo"));

        field.setText("telefono");
        // Fires the keyboard's search key on the field, which submits the query. Robolectric
        // records the intent this starts rather than opening it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("telefono", next.getStringExtra("searchString"));

        // A new search screen with nothing typed shows the submitted query among its entries.
        Activity again = AppRun.follow(NavigationIntents.createSearchIntent());
        shown = Browse.awaitShown(again, "telefono");
        assertTrue(shown.toString(), shown.contains("telefono"));
    }

    @Test
    public void recentSearchesAreNewestFirstAndASearchRepeatedInAnotherCaseIsRememberedOnce() throws Exception {
        Activity screen = AppRun.follow(NavigationIntents.createSearchIntent());
        TextView field = searchField(screen);
        for (String query : new String[]{"Telefono", "mesa", "silla", "telefono"}) {
            field.setText(query);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }

        List<Suggestion> recent = AppPreferences.getRecentSearches();
        // Four submissions are made, but "Telefono" and "telefono" count once, so three remain.
        // Newest first gives telefono, silla, mesa: the repeated query sits at the top in lower
        // case, not at its older position.
        assertEquals(3, recent.size());
        assertEquals("telefono", recent.get(0).getText());
        assertEquals("silla", recent.get(1).getText());
        assertEquals("mesa", recent.get(2).getText());
    }
}
