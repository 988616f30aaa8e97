package com.norravia.olx.activity;

import com.norravia.olx.util.GpsLocation;

/**
 * Run by the location overlay on its first fix (off the UI thread): the same as a device fix from
 * the GPS lookup.
 */
class FirstFixListener implements Runnable {

	private final AroundMeActivity activity;

	FirstFixListener(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.lastLocation == null && activity.myLocationOverlay.getLastFix() != null) {
			activity.lastLocation = activity.myLocationOverlay.getLastFix();
			if (activity.chosenLocation == null) {
				activity.selectedPoint = GpsLocation.locationToGeoPoint(activity.lastLocation);
				activity.runOnUiThread(activity.zoomTask);
				activity.refreshPending = true;
				activity.runOnUiThread(activity.refreshTask);
			}
		}
	}
}
