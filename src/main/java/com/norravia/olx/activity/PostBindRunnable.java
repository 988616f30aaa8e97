package com.norravia.olx.activity;

/**
 * After the grid is bound: turns the controls on and hides the progress bar.
 */
class PostBindRunnable implements Runnable {

	private final Main main;

	PostBindRunnable(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		if (!main.isFinishing()) {
			main.setControlsEnabled(true);
		}
	}
}
