package com.norravia.olx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioButton;

import com.norravia.olx.ui.activities.ListingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.NavigationIntents;

/** J5: a query's listing shows the matching ads; the filter screen's price sort orders them again. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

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

    @Test
    public void queryListingSortedByPriceFromTheFilters() throws Exception {
        List<String> titles = Browse.postInBuenosAires(new String[]{"telefono rojo", "telefono azul", "mesa de jardin"}, new int[]{300, 900, 500});
        String red = titles.get(0);
        String blue = titles.get(1);

        Activity screen = AppRun.follow(NavigationIntents.createListingIntentForQuery("telefono"));
        assertTrue(screen.getClass().getName(), screen instanceof ListingActivity);
        List<String> shown = Browse.awaitShown(screen, red, blue);
        assertTrue(shown.toString(), shown.contains(red) && shown.contains(blue) && !shown.contains(titles.get(2)));

        screen.findViewById(R.id.listing_button_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) screen.findViewById(R.id.sort_price_ascending)).setChecked(true);
        screen.findViewById(R.id.filters_btn_apply).performClick();
        shown = Browse.awaitShown(screen, red, blue);
        assertTrue(shown.toString(), shown.indexOf(red) >= 0 && shown.indexOf(red) < shown.indexOf(blue));
    }
}
