/*
 * open builds the selector with a three-option sort group whose default is Newest first. It lays
 * out the RecyclerView so the rows exist as child views. tap clicks a row by child index and runs
 * the main looper. chosen asserts an OK result for the sort group and returns the selected key.
 * Positions are 0 newest, 1 price and 2 distance. Price finishes at once. Distance first requests
 * fine location and finishes only after a granted result; a denied result keeps the screen open.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import olx.com.delorean.domain.entity.OptionModel;
import olx.com.delorean.domain.entity.OptionsModel;
import olx.com.delorean.view.filter.sorting.SingleOptionSelectorActivity;

/**
 * Single-option selector: a sort option is handed back as the screen's result; sorting by distance first asks
 * for the location and is chosen once it is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleOptionSelectorTest {

    /**
     * The group's last argument is the preselected option, which the first row shows as checked.
     */
    private static SingleOptionSelectorActivity open() {
        OptionModel newest = new OptionModel("desc-creation", "Newest first");
        OptionsModel sorting = new OptionsModel("sort", "Sort by", Arrays.asList(newest,
                new OptionModel("asc-price", "Cheapest first"), new OptionModel("asc-distance", "Closest first")), newest);
        SingleOptionSelectorActivity screen = Robolectric.buildActivity(SingleOptionSelectorActivity.class,
                new Intent().putExtra("com.norravia.EXTRA_OPTION_GROUP", sorting)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Measuring and laying out the list creates its row views, so getChildAt in tap and the
        // tests has rows to return.
        list.measure(0, 0);
        // A 1000 by 1000 box gives room for all three rows to be laid out as children.
        list.layout(0, 0, 1000, 1000);
        return screen;
    }

    private static void tap(SingleOptionSelectorActivity screen, int position) {
        ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        // Runs the click's posted work before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails the test unless the result is OK and names the "sort" group, then returns the selected
     * option's key.
     */
    private static String chosen(SingleOptionSelectorActivity screen) {
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("sort", shadow.getResultIntent().getStringExtra("com.norravia.EXTRA_OPTION_GROUP_KEY"));
        return ((OptionModel) shadow.getResultIntent().getSerializableExtra("com.norravia.EXTRA_OPTION_SELECTED")).key;
    }

    @Test
    public void handsTheSortOptionBackAndAsksForTheLocationBeforeSortingByDistance() {
        SingleOptionSelectorActivity screen = open();
        // Row 0 is the preselected Newest first.
        assertTrue(((CheckedTextView) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0)).isChecked());
        tap(screen, 1);
        assertTrue(screen.isFinishing());
        assertEquals("asc-price", chosen(screen));

        // The first screen is already finishing, so a fresh one is opened for the distance case.
        screen = open();
        tap(screen, 2);
        // Distance is not returned yet, because the screen waits for the permission.
        assertFalse(screen.isFinishing());
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Grants the permission to the application as well as reporting it granted in the callback
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The callback is invoked directly with the recorded request code and permissions, and a
        // granted result.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());
        assertEquals("asc-distance", chosen(screen));
    }

    @Test
    public void aRefusedLocationLeavesTheSortUnchosen() {
        SingleOptionSelectorActivity screen = open();
        tap(screen, 2);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(screen.isFinishing());
        // Nothing was set as the result, so it is still RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
