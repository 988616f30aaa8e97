package com.norravia.olx.activity.post;

import android.view.View;

/**
 * Upload button: once title and description are filled in, shows the loading overlay and signs in
 * to the video service off the UI thread; the login task then starts the upload.
 */
class UploadClickListener implements View.OnClickListener {

	private final AddVideo video;

	UploadClickListener(AddVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		if (AddVideo.validateInput(video)) {
			video.setLoading(true);
			video.retryCount = 0;
			new Thread(video.loginTask, "youtube login").start();
		}
	}
}
