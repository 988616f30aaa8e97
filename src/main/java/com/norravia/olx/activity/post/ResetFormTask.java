package com.norravia.olx.activity.post;

/**
 * On the UI thread: fills the form from the shared draft (an ad being edited), then shows its
 * pictures, category, location and optional fields.
 */
class ResetFormTask implements Runnable {

	private final Description description;

	ResetFormTask(Description description) {
		this.description = description;
	}

	@Override
	public void run() {
		if (description.isFinishing() || Post_ad.adModel == null) {
			return;
		}
		description.titleView.setText(Post_ad.adModel.getTitle());
		description.descriptionView.setText(Post_ad.adModel.getDescription());
		description.phoneView.setText(Post_ad.adModel.getPhone());
		description.emailView.setText(Post_ad.adModel.getEmail());
		description.resetSkipReload();
		description.refreshImagesTask.run();
	}
}
