/*
 * Tests two map screens. In AroundMeActivity, the shadowed LocationManager reports a GPS fix, and
 * two posted ads must be pinned nearest first. DetailsMapActivity is opened from an ad's map
 * button and must pin that ad and center on it. pins reads the titles from the map's overlays, and
 * the assertions compare that list as a string.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.norravia.olx.activity.AroundMeActivity;
import com.norravia.olx.activity.DetailsMapActivity;
import com.norravia.olx.activity.item.Details;
import com.norravia.olx.model.MapItemOverlay;
import com.norravia.olx.util.Listable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** AroundMeActivity pins the ads nearest the device's fix first; DetailsMapActivity pins one ad where it is. */
@RunWith(RobolectricTestRunner.class)
public class OldMapTest {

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

    /**
     * Goes through the overlays in order, and each overlay's items in order. Overlays that are not
     * MapItemOverlay are skipped, so the list order is the order in which the screen added its
     * pins.
     */
    private static List<String> pins(MapView map) {
        List<String> titles = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof MapItemOverlay) {
                for (Listable item : ((MapItemOverlay) overlay).getItems()) titles.add(item.getTitle());
            }
        }
        return titles;
    }

    @Test
    public void aroundMePinsTheNearestFirst() throws Exception {
        // the newest is the farthest
        Oldest.postPhone("Phone in Buenos Aires", "apple", 500, "seller@example.com", null, "111");
        // Rosario is posted second, in city 141. An order by newest would put it first, and the
        // assertion below would then fail.
        Oldest.postPhone("Phone in Rosario", "apple", 400, "seller@example.com", null, "141");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow must report GPS as enabled, or the fix set below has no enabled provider
        // behind it.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Latitude -34.60, longitude -58.40, 10 m accuracy, stamped with the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-34.60);
        fix.setLongitude(-58.40);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        // the device's last fix, which the map's location overlay reports first
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity aroundMe = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), AroundMeActivity.class));
        MapView map = aroundMe.findViewById(R.id.mapview);
        // The ads load after the screen opens, so it waits for both pins before comparing their
        // order.
        Oldest.await(() -> pins(map).size() == 2);
        assertEquals("[Phone in Buenos Aires, Phone in Rosario]", pins(map).toString());
        aroundMe.finish();
    }

    @Test
    public void detailsMapPinsTheAd() throws Exception {
        // The three-argument overload posts in city 111, by the default seller, with no images.
        long id = Oldest.postPhone("Phone Eta", "apple", 500);
        Activity details = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), Details.class).putExtra("item_id", id));
        // The button is polled until shown, because the ad loads after the page opens.
        Oldest.await(() -> details.findViewById(R.id.ad_map_button).isShown());
        details.findViewById(R.id.ad_map_button).performClick();
        Activity map = Oldest.next(details);
        assertTrue(map instanceof DetailsMapActivity);
        MapView view = map.findViewById(R.id.mapview);
        assertEquals("[Phone Eta]", pins(view).toString());
        // The center is in microdegrees (E6), so -34603700 is -34.6037 degrees. The tolerance of
        // 10 allows 0.00001 degrees either way.
        assertEquals(-34603700, view.getMapCenter().getLatitudeE6(), 10);
        assertEquals(-58381600, view.getMapCenter().getLongitudeE6(), 10);
    }
}
