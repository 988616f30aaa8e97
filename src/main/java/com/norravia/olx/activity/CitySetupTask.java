package com.norravia.olx.activity;

/**
 * After a city is picked: saves or reports the selection the way Save does.
 */
class CitySetupTask implements Runnable {

	private final ChooseCity activity;

	CitySetupTask(ChooseCity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.confirmSelection();
		}
	}
}
