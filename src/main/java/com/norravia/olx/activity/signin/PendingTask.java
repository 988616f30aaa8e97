package com.norravia.olx.activity.signin;

/**
 * On the UI thread, when a settings request has answered: hides the progress and frees the form.
 */
class PendingTask implements Runnable {

	private final Settings settings;

	PendingTask(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		if (settings.progressDialog != null && settings.progressDialog.isShowing()) {
			settings.progressDialog.dismiss();
		}
		settings.busy = false;
		settings.pending = false;
	}
}
