package com.norravia.olx.activity.post;

/**
 * On the UI thread: lists the top level categories.
 */
class RefreshCategoriesTask implements Runnable {

	private final ChooseCategory chooser;

	RefreshCategoriesTask(ChooseCategory chooser) {
		this.chooser = chooser;
	}

	@Override
	public void run() {
		if (!chooser.isFinishing()) {
			ChooseCategory.showCategories(chooser);
		}
	}
}
