package com.norravia.olx.activity;

import android.view.View;

/**
 * On the UI thread: hides the loading overlay.
 */
class HideLoadingRunnable implements Runnable {

	private final AroundMeActivity activity;

	HideLoadingRunnable(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
