/*
 * On the UI thread, writes the localized Location label, a colon and the location's name from the
 * shared draft; with no draft or no location the view keeps its text.
 */
package com.norravia.olx.activity.post;

import com.norravia.olx.R;

/**
 * On the UI thread: shows the ad's location.
 */
class LocationUpdateTask implements Runnable {

	private final Description description;

	LocationUpdateTask(Description description) {
		this.description = description;
	}

	@Override
	public void run() {
		if (Post_ad.adModel != null && Post_ad.adModel.getLocation() != null) {
			description.locationView.setText(description.getString(R.string.Location) + ": "
					+ Post_ad.adModel.getLocation().getName());
		}
	}
}
