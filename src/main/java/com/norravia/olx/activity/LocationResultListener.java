package com.norravia.olx.activity;

import android.location.Location;

import com.norravia.olx.util.GpsLocation;

/**
 * The device fix: unless the user chose a location, the map moves to it and the results around it
 * load; without a fix the results around the default location load.
 */
class LocationResultListener extends GpsLocation.LocationResult {

	private final AroundMeActivity activity;

	LocationResultListener(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void gotLocation(Location location) {
		if (location != null) {
			activity.lastLocation = location;
			if (activity.chosenLocation == null) {
				activity.selectedPoint = GpsLocation.locationToGeoPoint(location);
				activity.runOnUiThread(activity.zoomTask);
			}
		}
		activity.refreshPending = true;
		activity.runOnUiThread(activity.selectedPoint != null ? activity.refreshTask : activity.hideLoadingTask);
	}
}
