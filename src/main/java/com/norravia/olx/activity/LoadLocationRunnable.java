package com.norravia.olx.activity;

import com.google.android.maps.GeoPoint;

/**
 * On the UI thread: centres the map on the default location's city (when it has coordinates) and
 * starts looking for the device location.
 */
class LoadLocationRunnable implements Runnable {

	private final AroundMeActivity activity;

	LoadLocationRunnable(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (activity.defaultLocation != null && activity.defaultLocation.getCity() != null) {
			GeoPoint point = activity.defaultLocation.getCity().getGeoPoint();
			if (point != null && !point.equals(new GeoPoint(0, 0))) {
				activity.selectedPoint = point;
				activity.runOnUiThread(activity.zoomTask);
			}
		}
		activity.locateUser();
	}
}
