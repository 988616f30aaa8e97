/*
 * Runs on a worker thread and reads the shared draft in Post_ad.adModel, so the draft must be set
 * before it starts; the ids from the picture uploads go into one UploadedImages sent with the ad.
 */
package com.norravia.olx.activity.post;

import com.norravia.olx.model.AdImage;
import com.norravia.olx.smaug.SmaugApi;
import com.norravia.smaug.api.model.PostedItem;
import com.norravia.smaug.api.model.UploadedImages;

import java.io.File;
import java.util.ArrayList;

/**
 * Posts the ad off the UI thread: uploads its pictures, then the ad with their ids, and hands the
 * outcome to the screen's handler.
 */
class PostAdTask implements Runnable {

	private final Description description;

	PostAdTask(Description description) {
		this.description = description;
	}

	@Override
	public void run() {
		SmaugApi api = SmaugApi.getInstance();
		ArrayList<String> imageIds = new ArrayList<String>();
		if (Post_ad.adModel.getImages() != null) {
			for (AdImage image : Post_ad.adModel.getImages()) {
				// Entries without a path are skipped.
				if (image.getPath() == null) {
					continue;
				}
				UploadedImages uploaded = api.addImage(new File(image.getPath()));
				// A failed or empty upload is dropped, so the ad goes up with only the pictures
				// that made it, even none.
				if (uploaded.isSuccess() && uploaded.toString().length() > 0) {
					imageIds.add(uploaded.toString());
				}
			}
		}
		UploadedImages images = new UploadedImages();
		images.setImages(imageIds);
		PostedItem posted = api.addItem(Post_ad.adModel.toItem(), images);
		// The PostedItem rides in msg.obj for both outcomes.
		description.uiHandler.sendMessage(description.uiHandler.obtainMessage(
				posted.isSuccess() ? UiUpdateHandler.POSTED : UiUpdateHandler.POST_FAILED, posted));
	}
}
