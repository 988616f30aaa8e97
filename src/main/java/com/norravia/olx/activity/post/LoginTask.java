package com.norravia.olx.activity.post;

import com.norravia.olx.R;

/**
 * Requests the video service's auth token for the uploads account, then starts the upload. A
 * failed request is retried up to three times before the error dialog is shown.
 */
class LoginTask implements Runnable {

	static final int MAX_RETRIES = 3;

	private final AddVideo video;

	LoginTask(AddVideo video) {
		this.video = video;
	}

	@Override
	public void run() {
		video.userEmail = video.getString(R.string.youtube_account);
		try {
			video.accessToken = AddVideo.requestYoutubeAuthToken(video.userEmail, video.getString(R.string.youtube_password));
		} catch (RuntimeException e) {
			// no answer or an answer without a token
			video.accessToken = null;
		}
		if (video.accessToken != null && video.accessToken.length() > 0) {
			new Thread(video.uploadTask, "youtube upload").start();
		} else if (++video.retryCount < MAX_RETRIES) {
			run();
		} else {
			video.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AddVideo.showErrorDialog(video);
				}
			});
		}
	}
}
