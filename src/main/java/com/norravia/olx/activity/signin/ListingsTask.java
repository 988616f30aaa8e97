package com.norravia.olx.activity.signin;

import com.norravia.olx.util.NotLoggedInException;
import com.norravia.olx.util.RequestException;
import com.norravia.olx.util.Rest;

import java.io.IOException;

/**
 * Closes the selected ad on the server off the UI thread (signed as its owner); the own-ads list
 * then starts over.
 */
class ListingsTask implements Runnable {

	private final Profile profile;

	ListingsTask(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		boolean closed;
		try {
			Rest.deleteSigned(profile, "/item/" + profile.selectedListing.getId(), null);
			closed = true;
		} catch (IOException e) {
			closed = false;
		} catch (NotLoggedInException e) {
			closed = false;
		} catch (RequestException e) {
			closed = false;
		}
		if (closed) {
			Profile.myAdsCache.clearCache();
		}
		profile.runOnUiThread(new DismissTask(profile, closed));
	}
}
