package com.norravia.olx.activity;

/**
 * Shows the loaded states and enables the screen; run on the UI thread.
 */
class StateListUpdateTask implements Runnable {

	private final ChooseState activity;

	StateListUpdateTask(ChooseState activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			ChooseState.updateList(activity);
			ChooseState.finishLoading(activity);
		}
	}
}
