package com.norravia.olx.activity;

import com.google.android.maps.Overlay;

import java.util.Iterator;

/**
 * On the UI thread, after a poll: replaces the results overlay, zooms to the results after a
 * category change, and hides the loading overlay.
 */
class UpdateMapRunnable implements Runnable {

	private final AroundMeActivity activity;

	UpdateMapRunnable(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (Iterator<Overlay> it = activity.mapView.getOverlays().iterator(); it.hasNext();) {
			Overlay overlay = it.next();
			if (overlay != activity.myLocationOverlay && overlay != activity.resultProvider) {
				it.remove();
			}
		}
		if (activity.resultProvider != null && !activity.mapView.getOverlays().contains(activity.resultProvider)) {
			activity.mapView.getOverlays().add(activity.resultProvider);
			if (activity.categoryChanged) {
				activity.categoryChanged = false;
				activity.zoomToItems(activity.lastLocation, activity.resultProvider.getItems());
			}
		}
		activity.mapView.invalidate();
		activity.runOnUiThread(activity.hideLoadingTask);
	}
}
