package com.norravia.olx.activity.post;

import com.norravia.olx.smaug.AppConfig;

import java.io.IOException;

/**
 * Loads the optional fields of the ad's category off the UI thread, then shows the ad's data and
 * the fields on the UI thread.
 */
class ImagesLoadTask implements Runnable {

	private final Description description;

	ImagesLoadTask(Description description) {
		this.description = description;
	}

	@Override
	public void run() {
		try {
			description.categories = Post_ad.adModel.getCategory()
					.getOptionals(AppConfig.getSession(description).getCountry());
		} catch (IOException e) {
			description.categories = null;
		}
		description.uiHandler.post(description.refreshImagesTask);
	}
}
