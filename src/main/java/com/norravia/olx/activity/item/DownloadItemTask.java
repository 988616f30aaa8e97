package com.norravia.olx.activity.item;

import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.model.Item2;
import com.norravia.olx.smaug.SmaugApi;

/**
 * Loads the current ad off the UI thread (from the cache when it was seen before), then shows it
 * on the UI thread; a failed load reports the lost connection.
 */
class DownloadItemTask implements Runnable {

	private final Details details;

	DownloadItemTask(Details details) {
		this.details = details;
	}

	@Override
	public void run() {
		String key = String.valueOf(details.itemId);
		Item2 cached = Details.itemCache.get(key);
		if (cached == null) {
			Item item = SmaugApi.getInstance().getItem(details.itemId);
			if (!item.isSuccess()) {
				details.showNoConnection();
				return;
			}
			cached = new Item2(item);
			Details.itemCache.put(key, cached);
		}
		details.item = cached;
		details.runOnUiThread(details.refreshTask);
	}
}
