package com.norravia.olx.activity.item;

import com.norravia.olx.util.Listable;

import java.io.IOException;

/**
 * Next at the last loaded ad of a paged list: loads the next page off the UI thread, then moves to
 * its first ad.
 */
class MoreItemsLoader implements Runnable {

	private final Details details;

	MoreItemsLoader(Details details) {
		this.details = details;
	}

	@Override
	public void run() {
		try {
			details.itemList.load(details);
		} catch (IOException e) {
			details.showNoConnection();
			return;
		}
		if (details.position < details.itemList.getAll().size() - 1) {
			details.position++;
			details.itemId = ((Listable) details.itemList.getAll().get(details.position)).getId();
		}
		details.downloadItemTask.run();
	}
}
