package com.norravia.olx.activity;

import android.view.View;

/**
 * On the UI thread, when a poll starts loading: shows the loading overlay.
 */
class MapUpdateRunnable implements Runnable {

	private final AroundMeActivity activity;

	MapUpdateRunnable(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}
}
