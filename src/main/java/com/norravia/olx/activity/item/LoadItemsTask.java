package com.norravia.olx.activity.item;

import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.model.Item2;
import com.norravia.olx.smaug.SmaugApi;

/**
 * Loads the ad off the UI thread (from the detail screen's cache when it is there), then shows its
 * photos.
 */
class LoadItemsTask implements Runnable {

	private final ImagesPreview preview;

	LoadItemsTask(ImagesPreview preview) {
		this.preview = preview;
	}

	@Override
	public void run() {
		Item2 item = Details.itemCache.get(String.valueOf(preview.itemId));
		if (item == null) {
			Item loaded = SmaugApi.getInstance().getItem(preview.itemId);
			if (!loaded.isSuccess()) {
				preview.showNoConnection();
				return;
			}
			item = new Item2(loaded);
		}
		preview.itemData = item;
		preview.showLoadedItems();
	}
}
