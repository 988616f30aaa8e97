package com.norravia.olx.activity;

/**
 * Loads the chosen state's cities off the UI thread (the state caches them), then shows them on the
 * UI thread.
 */
class FetchCitiesTask implements Runnable {

	private final ChooseCity activity;

	FetchCitiesTask(ChooseCity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			ChooseCountry.selectedState.getCities();
		} catch (Exception e) {
			// showCities finds no list and sets no adapter
		}
		activity.uiHandler.post(activity.updateListTask);
	}
}
