/*
 * Turns a pull into Listings.reloadListings, unless no adapter exists or a load runs.
 */
package com.norravia.olx.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull to refresh: the listings start over from the first page.
 */
class ListingsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final Listings listings;

	ListingsRefreshListener(Listings listings) {
		this.listings = listings;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Completing at once stops the pull indicator, since no new load starts here to complete
		// it.
		if (listings.listingAdapter == null || listings.listingAdapter.isLoading()) {
			refreshView.onRefreshComplete();
			return;
		}
		listings.reloadListings();
	}
}
