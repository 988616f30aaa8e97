/*
 * Opens SelectLocationMapFragment at coordinates from the intent extras, using the stored
 * location's city when none are given. It runs only on first creation, so a recreated activity
 * keeps its restored fragment.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.ui.fragments.SelectLocationMapFragment;

import unnamed.AppPreferences;
import unnamed.BundleJson;

public class SelectLocationMapActivity extends BaseFragmentActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null) {

      LatLng coordinates = BundleJson.getFromBundleOrDefault(getIntent()
              .getExtras(), "coordinates", null);
      // Missing extras give no coordinates, false for showing the exact location, and an empty
      // label.
      boolean useLocation = BundleJson.getFromBundleOrDefault(getIntent()
              .getExtras(), "show_exact_location", false);
      String exactLocation = BundleJson.getFromBundleOrDefault(getIntent()
              .getExtras(), "exact_location_label", "");
      if (coordinates == null) {
        // This fallback needs AppPreferences to already hold a location with a city and
        // coordinates.
        coordinates = AppPreferences.getLocation()
                .getCity()
                .getCoordinates()
                .toLatLng();
      }
      replaceFragment(SelectLocationMapFragment.newInstance(coordinates.latitude, coordinates.longitude, useLocation, exactLocation));
    }
  }
}
