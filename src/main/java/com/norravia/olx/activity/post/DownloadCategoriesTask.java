package com.norravia.olx.activity.post;

import com.norravia.olx.smaug.model.SmaugCategory;

/**
 * Loads the categories off the UI thread (they are cached), then lists them on the UI thread.
 */
class DownloadCategoriesTask implements Runnable {

	private final ChooseCategory chooser;

	DownloadCategoriesTask(ChooseCategory chooser) {
		this.chooser = chooser;
	}

	@Override
	public void run() {
		SmaugCategory.loadCategories(chooser);
		chooser.runOnUiThread(chooser.refreshTask);
	}
}
