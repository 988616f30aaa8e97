package com.norravia.olx.activity;

/**
 * Shows the loaded cities and enables the screen; run on the UI thread.
 */
class UpdateCityListTask implements Runnable {

	private final ChooseCity activity;

	UpdateCityListTask(ChooseCity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.showCities();
			activity.setLoading(true);
		}
	}
}
