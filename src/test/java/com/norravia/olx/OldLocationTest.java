/*
 * Walks the manual location picker. Country, state and city are each picked by typing into the
 * screen's search box and clicking the one row left. It then checks the saved city id and country
 * language, and that Main's location label shows the city. Each pick opens the next screen, which
 * Oldest.next follows.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.activity.ChooseCountry;
import com.norravia.olx.activity.Main;
import com.norravia.olx.smaug.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ChooseCountry, ChooseState and ChooseCity (their search boxes filtering the lists) set the location the oldest home then shows. */
@RunWith(RobolectricTestRunner.class)
public class OldLocationTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    /**
     * Returns the unfiltered row count and the picked name, joined by a space, so one assertion
     * checks both. For example, two countries with Argentina picked gives "2 Argentina".
     */
    private static String pick(Activity screen, String search, String name) throws Exception {
        ListView list = screen.findViewById(R.id.list_view);
        // The list may fill after the screen opens. await gives up without failing after 300
        // tries, so a list that never fills shows up in the assertions below.
        Oldest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.isShown());
        // Counted before filtering, as the baseline the next wait compares against.
        int all = list.getAdapter().getCount();
        ((EditText) screen.findViewById(R.id.search)).setText(search);
        // Waits until the typed text has shrunk the list, since filtering may not be applied
        // synchronously.
        Oldest.await(() -> list.getAdapter().getCount() < all);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(name, list.getAdapter().getItem(0).toString());
        shadowOf(list).performItemClick(0);
        return all + " " + name;
    }

    @Test
    public void countryStateCityLocateHome() throws Exception {
        // as Main's manual location opens it
        Activity countries = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), ChooseCountry.class).putExtra("set_location", true));
        assertEquals("2 Argentina", pick(countries, "Arg", "Argentina"));
        Activity states = Oldest.next(countries);
        assertEquals("4 Buenos Aires", pick(states, "Bue", "Buenos Aires"));
        Activity cities = Oldest.next(states);
        assertEquals("2 Mar del Plata", pick(cities, "Mar", "Mar del Plata"));
        Oldest.await(cities::isFinishing);
        // The saved city id and the country's language come only from the three picks above. Both
        // are checked before Main opens.
        assertEquals(122, AppConfig.getSavedLocation(RuntimeEnvironment.getApplication()).getCity().getId());
        assertEquals("es", AppConfig.getSavedLocation(RuntimeEnvironment.getApplication()).getCountry().getLanguage());

        Activity home = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), Main.class));
        TextView label = home.findViewById(R.id.textView_location_label);
        // Main may set the label only after it loads, so the text is polled before it is asserted.
        Oldest.await(() -> "Mar del Plata".contentEquals(label.getText()));
        assertEquals("Mar del Plata", label.getText().toString());
    }
}
