package com.norravia.olx.activity;

import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.SmaugCategory;

/**
 * Loads the saved location and the country's categories off the UI thread, then binds them. With
 * no location saved yet, the location dialog opens instead.
 */
class DownloadCategoriesRunnable implements Runnable {

	private final Main main;

	DownloadCategoriesRunnable(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		main.locationModel = AppConfig.getSavedLocation(main);
		if (main.locationModel == null) {
			main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!main.isFinishing()) {
						main.showDialog(1);
					}
				}
			});
			return;
		}
		main.locationName = main.locationModel.getLocationName();
		main.categories = SmaugCategory.loadCategories(main);
		main.runOnUiThread(main.bindRunnable);
	}
}
