package com.norravia.olx.activity;

/**
 * Posted by the listing adapter when a page has loaded: shows the rows (or the empty placeholder)
 * and ends a pull to refresh.
 */
class RefreshListingsRunnable implements Runnable {

	private final Listings listings;

	RefreshListingsRunnable(Listings listings) {
		this.listings = listings;
	}

	@Override
	public void run() {
		if (listings.isFinishing()) {
			return;
		}
		if (listings.loadingDialog2 != null && listings.loadingDialog2.isShowing()) {
			listings.loadingDialog2.dismiss();
		}
		listings.bindListings(false);
		listings.pullToRefreshView.onRefreshComplete();
	}
}
