package com.norravia.olx.activity.signin;

/**
 * Posted when a page of the shown list has loaded: shows the new rows.
 */
class AdapterTask implements Runnable {

	private final Profile profile;

	AdapterTask(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		if (profile.adapterController != null && profile.adapterController.adapter != null) {
			profile.adapterController.adapter.notifyDataSetChanged();
		}
	}
}
