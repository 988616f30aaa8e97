package com.norravia.olx.activity;

import com.norravia.olx.smaug.AppConfig;

/**
 * Reads the saved location off the UI thread as the default, then centres the map on it and asks
 * for the device location on the UI thread.
 */
class LocateUserRunnable implements Runnable {

	private final AroundMeActivity activity;

	LocateUserRunnable(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.defaultLocation = AppConfig.getSavedLocation(activity);
		activity.runOnUiThread(activity.loadLocationTask);
	}
}
