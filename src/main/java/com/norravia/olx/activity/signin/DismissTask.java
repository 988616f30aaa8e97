package com.norravia.olx.activity.signin;

import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.adapter.ListingAdapter;

/**
 * On the UI thread, after closing an ad: hides the progress and reloads the shown list, or says
 * the ad could not be closed.
 */
class DismissTask implements Runnable {

	private final Profile profile;
	private final boolean done;

	DismissTask(Profile profile) {
		this(profile, true);
	}

	DismissTask(Profile profile, boolean done) {
		this.profile = profile;
		this.done = done;
	}

	@Override
	public void run() {
		if (profile.progressDialog != null && profile.progressDialog.isShowing()) {
			profile.progressDialog.dismiss();
		}
		if (!done) {
			Toast.makeText(profile, R.string.OLX_is_experiencing_connection_problems_Please_try_again, Toast.LENGTH_LONG).show();
		} else if (profile.adapterController != null) {
			final ListingAdapter adapter = new ListingAdapter(profile, Profile.myAdsCache.getAll(), Profile.myAdsCache,
					profile.handler, new AdapterTask(profile), false);
			profile.adapterController.adapter = adapter;
			profile.listAdapter = adapter;
			profile.adapterController.listView.setAdapter(adapter);
		}
	}
}
