package com.norravia.olx.activity;

/**
 * On the UI thread: drops the shown results and restarts the poll that loads them.
 */
class RefreshRunnable implements Runnable {

	private final AroundMeActivity activity;

	RefreshRunnable(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.refreshResults();
		}
	}
}
