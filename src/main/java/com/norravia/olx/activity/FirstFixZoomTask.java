package com.norravia.olx.activity;

import android.location.Location;

/**
 * Run by the location overlay on its first fix: on the UI thread, zooms so that both the user and
 * the ad are on the map.
 */
class FirstFixZoomTask implements Runnable {

	private final DetailsMapActivity activity;
	private final int latitude;
	private final int longitude;

	FirstFixZoomTask(DetailsMapActivity activity, int latitude, int longitude) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void run() {
		final Location fix = activity.myLocationOverlay.getLastFix();
		if (fix == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DetailsMapActivity.zoomToLocation(activity, fix, latitude, longitude);
			}
		});
	}
}
