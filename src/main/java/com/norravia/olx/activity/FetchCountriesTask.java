package com.norravia.olx.activity;

import com.norravia.olx.smaug.model.Country2;

/**
 * Loads the country list off the UI thread, then hands over to the UI thread: the list when it
 * loaded, otherwise a message and the screen closes.
 */
class FetchCountriesTask implements Runnable {

	private final ChooseCountry activity;

	FetchCountriesTask(ChooseCountry activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean loaded;
		try {
			loaded = Country2.loadCountries(activity) != null;
		} catch (Exception e) {
			loaded = false;
		}
		activity.uiHandler.post(loaded ? activity.initTask : activity.updateListTask);
	}
}
