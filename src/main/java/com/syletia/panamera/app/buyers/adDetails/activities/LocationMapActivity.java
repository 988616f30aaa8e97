/*
 * Opened through startForResult with a place, it titles itself with the place's label and adds a
 * new SupportMapFragment. Once the map is ready, it drops a labelled marker on the point and moves
 * the camera there at the place's zoom.
 */
package com.syletia.panamera.app.buyers.adDetails.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import olx.com.delorean.data.parcelables.MapParcelable;
import olx.com.delorean.view.dynamicform.BaseActivity;

/** A place on a whole-screen map ("map"), pinned under its label. */
public class LocationMapActivity extends BaseActivity {

    public static void startForResult(Activity activity, MapParcelable map, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LocationMapActivity.class).putExtra("map", map), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initToolbar();
        // Declared final so the map-ready callback below can read it.
        final MapParcelable map = (MapParcelable) getIntent().getSerializableExtra("map");
        setTitle(map.getLabel());
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        loadFragment(mapFragment, false, true);
        // This callback runs later, once the map is ready; moveCamera jumps to the point without
        // animating.
        mapFragment.getMapAsync(googleMap -> {
            LatLng point = new LatLng(map.getLatitude(), map.getLongitude());
            googleMap.addMarker(new MarkerOptions().position(point).title(map.getLabel()));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, map.getZoom()));
        });
    }
}
