package com.norravia.olx.activity;

/**
 * On the UI thread: centres the map on the selected point at the default zoom.
 */
class ZoomRunnable implements Runnable {

	private final AroundMeActivity activity;

	ZoomRunnable(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.selectedPoint != null) {
			activity.mapView.getController().animateTo(activity.selectedPoint);
			activity.mapView.getController().setZoom(activity.defaultZoom);
		}
	}
}
