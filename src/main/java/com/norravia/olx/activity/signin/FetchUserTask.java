package com.norravia.olx.activity.signin;

import android.content.Intent;

import com.norravia.olx.model.ListingStore;
import com.norravia.olx.model.PagedListingCache;
import com.norravia.olx.model.User2;
import com.norravia.olx.smaug.AppConfig;

import java.io.IOException;

/**
 * Reads the signed-in user off the UI thread and prepares their ad lists; without a user (or when
 * a push's data can't be read) the sign in screen opens instead.
 */
class FetchUserTask implements Runnable {

	private final Profile profile;

	FetchUserTask(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		User2 user;
		try {
			user = AppConfig.getCurrentUser(profile);
		} catch (Exception e) {
			user = null;
		}
		if (user == null || !profile.isPushReady()) {
			profile.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					profile.loadingDialog.dismiss();
					profile.startActivity(new Intent(profile, SignIn.class));
					profile.finish();
				}
			});
			return;
		}
		if (Profile.myAdsCache == null) {
			Profile.myAdsCache = new PagedListingCache(user.getUsername());
		}
		if (Profile.favouritesCache == null) {
			Profile.favouritesCache = new ListingStore(user.getUsername());
		}
		Profile.listingCache = Profile.favouritesCache;
		profile.welcomeName = user.getName() != null ? user.getName() : user.getUsername();
		profile.runOnUiThread(profile.userUpdateTask);
	}
}
