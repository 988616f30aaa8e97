/*
 * Builds the picker screen with Robolectric from an intent carrying a MapLocationPickerBundle,
 * then drives it by clicks and by delivering permission and activity results by hand. The map the
 * picker gets comes from map(), whose camera is the shared camera field. The test writes that
 * field where the user would have dragged, and the map reports it back, so the confirm button
 * reads a known point. Location and permissions go through Robolectric's shadows. Only the place
 * search test starts a run, for the search answer.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.syletia.panamera.app.buyers.location.entities.MapLocationPickerBundle;
import com.syletia.panamera.app.seller.posting.activities.MapLocationPickerActivity;
import com.solrarel.ragnarok.universal.ui.ui.location.activity.SearchLocationByNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Proxy;

import extras.LocationExtras;
import olx.com.delorean.fragments.map.DefaultLocationMapFragment;

/**
 * Map location picker: the picker starts from the place it is given, asks for the location, and hands back
 * the point under its pin, marked as the user's own when they located themselves; a place searched by name moves the pin.
 */
@RunWith(RobolectricTestRunner.class)
public class MapLocationPickerTest {

    /** Where the map's camera stands: the stand-in map moves it where the screen animates it, or the user drags it. */
    final CameraPosition[] camera = new CameraPosition[1];

    /**
     * Creates a MapStandIn first to install its factory delegates, then replaces the camera update
     * factory with one that records; creating a MapStandIn afterwards would put back its own
     * camera factory.
     */
    GoogleMap map() {
        new MapStandIn();
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICameraUpdateFactoryDelegate.class}, (proxy, method, args) -> {
                    // Records the target and zoom of newLatLngZoom, with no tilt or bearing; a
                    // call for (-34.58, -58.42) at 14 sets camera to that point at zoom 14.
                    if (method.getName().equals("newLatLngZoom")) camera[0] = new CameraPosition((LatLng) args[0], (float) args[1], 0, 0);
                    // Answers with a proxy of the declared return type whose every method returns
                    // null, so the caller gets a non-null update object.
                    return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{method.getReturnType()}, (p, m, a) -> null);
                }));
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    // The map reports whatever camera holds, so a position written by the test is
                    // what the picker reads as the point under the pin.
                    if (method.getName().equals("getCameraPosition")) return camera[0];
                    Class<?> answer = method.getReturnType();
                    // Primitive returns need non-null values, as a proxy whose handler returns
                    // null for a primitive throws; interfaces get a null-answering proxy and other
                    // types get null.
                    if (answer == boolean.class) return false;
                    if (answer == int.class) return 0;
                    if (answer == float.class) return 0f;
                    return answer.isInterface() ? Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{answer}, (p, m, a) -> null) : null;
                }));
    }

    /**
     * Returns the last DefaultLocationMapFragment the screen holds, or null when it holds none.
     */
    static DefaultLocationMapFragment picker(FragmentActivity screen) {
        DefaultLocationMapFragment picker = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DefaultLocationMapFragment) picker = (DefaultLocationMapFragment) fragment;
        }
        return picker;
    }

    @Test
    public void handsBackThePointUnderThePinAndTheUsersOwnPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapLocationPickerActivity.class)
                .putExtra("extra_data", new MapLocationPickerBundle("posting", 14, "Location", "Location", "Manual",
                        true, -34.58, -58.42, null, false, "", ""));
        // setup runs the lifecycle through resume; the idle lets posted work run before the picker
        // and the permission request are read.
        FragmentActivity screen = Robolectric.buildActivity(MapLocationPickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DefaultLocationMapFragment picker = picker(screen);
        // The button and search field show these labels before any location is chosen.
        assertEquals("Confirm location", ((TextView) screen.findViewById(R.id.posting_map_button)).getText().toString());
        assertEquals("Search a place", ((TextView) screen.findViewById(R.id.search_map_input)).getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The request is made on opening, before the user does anything.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        picker.onMapReady(map());
        // Moves the camera as a drag would, away from the starting -34.58 to -34.6.
        camera[0] = new CameraPosition(new LatLng(-34.6, -58.38), 14, 0, 0);
        screen.findViewById(R.id.posting_map_button).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Confirming sets RESULT_OK at once.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        LocationExtras chosen = (LocationExtras) shadow.getResultIntent().getSerializableExtra("location");
        // The latitude handed back is the camera's -34.6, the point under the pin, not the
        // starting -34.58.
        assertEquals(-34.6, chosen.getLatitude(), 1e-9);
        // With a default of true, the check passes only if the extra is present and false: a
        // dragged pin is not the user's own place.
        assertFalse(shadow.getResultIntent().getBooleanExtra("location_current", true));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-34.55);
        here.setLongitude(-58.45);
        // Gives GPS a last known fix at (-34.55, -58.45) so locating oneself has a position to
        // use.
        ShadowLocationManager locations = shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Grants the permissions in the shadow application as well as reporting them in the
        // result, so later permission checks pass too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Delivers the grant by hand, as no system dialog answers here.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The location icon locates the user; the camera is then set to the fix by hand, since
        // this map's animate calls do nothing.
        screen.findViewById(R.id.search_map_location_icon).performClick();
        camera[0] = new CameraPosition(new LatLng(-34.55, -58.45), 14, 0, 0);
        screen.findViewById(R.id.posting_map_button).performClick();
        // With a default of false here, the extra must be present and true after locating oneself.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("location_current", false));
        // Confirming with a result finishes the picker.
        assertTrue(screen.isFinishing());
    }

    /** A place searched by name (the place search's answer) moves the pin there. */
    @Test
    public void aPlaceSearchedByNameMovesThePinThere() throws Exception {
        // This test alone needs a run, for the place search's answer; the run is stopped once the
        // result is back.
        AppRun run = AppRun.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapLocationPickerActivity.class)
                .putExtra("extra_data", new MapLocationPickerBundle("posting", 14, "Location", "Location", "Manual",
                        true, -34.58, -58.42, null, false, "", ""));
        FragmentActivity screen = Robolectric.buildActivity(MapLocationPickerActivity.class, intent).setup().get();
        picker(screen).onMapReady(map());
        // Tapping the search field opens the search screen for a result.
        screen.findViewById(R.id.search_map_input).performClick();
        ShadowActivity.IntentForResult find = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SearchLocationByNameActivity.class.getName(), find.intent.getComponent().getClassName());
        FragmentActivity search = Robolectric.buildActivity(SearchLocationByNameActivity.class, find.intent).setup().get();
        // Idles so the search screen's menu and fragment are in place before the query.
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) search.findViewById(R.id.menu_search)).setQuery("carlos paz", true);
        // The results list is the first child of the first fragment's root view.
        ListView places = (ListView) ((ViewGroup) search.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(0);
        // Exactly one place matches the query.
        assertTrue(Accounts.until(() -> places.getAdapter().getCount() == 1));
        // Clicking the only row sets the search screen's result.
        places.performItemClick(places.getChildAt(0), 0, 0);
        // Passes that result to the picker by hand, as separately built activities do not hand
        // results on.
        shadowOf(screen).receiveResult(find.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // Stopped before the checks, which read only the picker.
        run.stop();

        // The search field now shows the chosen place's name.
        assertEquals("Villa Carlos Paz, Córdoba", ((TextView) screen.findViewById(R.id.search_map_input)).getText().toString());
        screen.findViewById(R.id.posting_map_button).performClick();
        LocationExtras chosen = (LocationExtras) shadowOf(screen).getResultIntent().getSerializableExtra("location");
        // The test writes no camera here; the point handed back is the searched place.
        assertEquals(-31.4241, chosen.getLatitude(), 1e-9);
        assertEquals(-64.4978, chosen.getLongitude(), 1e-9);
    }

    @Test
    public void aRefusedLocationOffersTheSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapLocationPickerActivity.class)
                .putExtra("extra_data", new MapLocationPickerBundle("posting", 14, "Location", "Location", "Manual",
                        true, null, null, null, false, "", ""));
        FragmentActivity screen = Robolectric.buildActivity(MapLocationPickerActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Denies every entry by hand.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The denial shows an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Drops any activity started earlier, so the next one read is the one the button starts.
        shadowOf(screen).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the application details settings, where the permission can be
        // turned on.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
