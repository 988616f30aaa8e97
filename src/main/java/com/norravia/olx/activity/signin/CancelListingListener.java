/*
 * Dismisses the ad action dialog held in profile.actionDialog and changes nothing else.
 */
package com.norravia.olx.activity.signin;

import android.view.View;

/**
 * Cancel in an ad's action dialog.
 */
class CancelListingListener implements View.OnClickListener {

	private final Profile profile;

	CancelListingListener(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		profile.actionDialog.dismiss();
	}
}
