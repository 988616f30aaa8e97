package com.norravia.olx.activity;

/**
 * Binds the downloaded categories to the grid on the UI thread, then enables the screen.
 */
class BindCategoriesRunnable implements Runnable {

	private final Main main;

	BindCategoriesRunnable(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		if (main.isFinishing()) {
			return;
		}
		main.bindCategories();
		main.runOnUiThread(main.postBindRunnable);
	}
}
