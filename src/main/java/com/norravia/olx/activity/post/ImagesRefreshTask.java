package com.norravia.olx.activity.post;

/**
 * On the UI thread: shows the ad's pictures, category and location, then its optional fields.
 */
class ImagesRefreshTask implements Runnable {

	private final Description description;

	ImagesRefreshTask(Description description) {
		this.description = description;
	}

	@Override
	public void run() {
		if (description.isFinishing() || Post_ad.adModel == null) {
			return;
		}
		description.showAdData();
		description.uiHandler.post(description.updateCategoryTask);
	}
}
