package com.norravia.olx.activity;

import com.norravia.olx.R;
import com.norravia.olx.model.MapItemOverlay;
import com.norravia.olx.smaug.model.ListingModel;

import java.io.IOException;

/**
 * The 3 s poll: when a refresh is pending and none runs, loads the ads around the selected point
 * (in the selected category) off the UI thread into a new overlay, then shows it on the UI thread.
 */
class RefreshPollRunnable implements Runnable {

	private final AroundMeActivity activity;

	RefreshPollRunnable(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.refreshPending || activity.isRunning || activity.selectedPoint == null) {
			return;
		}
		activity.isRunning = true;
		activity.refreshPending = false;
		activity.runOnUiThread(activity.mapUpdateTask);
		try {
			ListingModel model = new ListingModel(activity);
			model.setCategory(activity.selectedCategory);
			model.setCoordinates(activity.selectedPoint);
			model.setPageSize(AroundMeActivity.defaultCount);
			model.load(activity);
			activity.resultProvider = new MapItemOverlay(activity.getResources().getDrawable(R.drawable.pinred),
					model.getAll(), activity, activity.mapView);
			activity.resultProvider.populateOverlay();
		} catch (IOException e) {
			// the previous results stay; the next change retries
		}
		activity.isRunning = false;
		activity.runOnUiThread(activity.updateMapTask);
	}
}
