package com.norravia.olx.activity.post;

import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.model.Item2;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.SmaugApi;

import java.io.IOException;

/**
 * Editing an ad: loads it and its category's optional fields off the UI thread into the shared
 * draft, then fills the form on the UI thread; a failed load reports the error.
 */
class EditAdLoader implements Runnable {

	private final Description description;

	EditAdLoader(Description description) {
		this.description = description;
	}

	@Override
	public void run() {
		Item item = SmaugApi.getInstance().getItem(description.itemId);
		if (!item.isSuccess()) {
			description.uiHandler.sendEmptyMessage(UiUpdateHandler.POST_FAILED);
			return;
		}
		Post_ad.adModel = new Item2(item);
		try {
			description.categories = Post_ad.adModel.getCategory()
					.getOptionals(AppConfig.getSession(description).getCountry());
		} catch (IOException e) {
			description.categories = null;
		}
		description.uiHandler.post(description.resetFormTask);
	}
}
