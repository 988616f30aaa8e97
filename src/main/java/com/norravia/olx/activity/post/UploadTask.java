/*
 * Runs on a worker thread once a token is in hand: it resolves the video's URI to a file path,
 * reads title and description, builds a 0 to 100 progress dialog on the UI thread, then makes the
 * blocking upload call with itself as the progress listener. Progress, the switch to a spinner and
 * the final outcome reach the dialog only through posts to handler3.
 */
package com.norravia.olx.activity.post;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.norravia.olx.R;
import com.norravia.olx.util.Rest;
import com.norravia.olx.util.VideoProgressListener;

/**
 * Uploads the recorded video with the typed title and description, showing the percentage sent and
 * then a spinner while the server answers; ends with the uploaded or the error dialog.
 * uploadInProgress is set for the upload's length; clearing it stops the upload.
 */
class UploadTask implements Runnable, VideoProgressListener {

	private final AddVideo video;

	UploadTask(AddVideo video) {
		this.video = video;
	}

	@Override
	public void run() {
		// Resolved on this thread because toPath may query the content resolver.
		video.videoPath = toPath(video.videoUri);
		final String title = video.videoTitleField.getText().toString().trim();
		final String description = video.videoDescriptionField.getText().toString().trim();
		video.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				video.progressDialog = new ProgressDialog(video);
				video.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				video.progressDialog.setMessage(video.getString(R.string.Uploading_video));
				video.progressDialog.setCancelable(false);
				video.progressDialog.setMax(100);
				// The dialog is built either way but shown only while the screen is still open.
				if (!video.isFinishing()) {
					video.progressDialog.show();
				}
			}
		});
		// Set just before the call; clearing it elsewhere stops the upload.
		AddVideo.uploadInProgress = true;
		// A path that could not be resolved skips the upload and counts as a failure.
		String result = video.videoPath == null ? null : Rest.postVideoOnYouTube(video, video.videoPath, video.accessToken, title,
				video.getString(R.string.youtube_dev_key), description, "People", this);
		// Read once the call returns: false means it was cleared during the upload, so no result
		// dialog is shown.
		final boolean cancelled = !AddVideo.uploadInProgress;
		AddVideo.uploadInProgress = false;
		final boolean uploaded = result != null;
		video.handler3.post(new Runnable() {
			@Override
			public void run() {
				if (video.progressDialog != null && video.progressDialog.isShowing()) {
					video.progressDialog.dismiss();
				}
				if (cancelled) {
					return;
				}
				video.setLoading(false);
				if (uploaded) {
					AddVideo.showUploadedDialog(video);
				} else {
					AddVideo.showErrorDialog(video);
				}
			}
		});
	}

	private String toPath(String uri) {
		if (uri == null) {
			return null;
		}
		Uri parsed = Uri.parse(uri);
		if (!"content".equals(parsed.getScheme())) {
			return parsed.getPath();
		}
		Cursor cursor = video.getContentResolver().query(parsed, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closed whether or not a row was found.
			cursor.close();
		}
	}

	@Override
	public void updateProgrssBar(final int progress) {
		video.handler3.post(new Runnable() {
			@Override
			public void run() {
				// progressDialog is set in a runnable posted from run, so it can still be null
				// when a progress post runs.
				if (video.progressDialog != null) {
					video.progressDialog.setProgress(progress);
				}
			}
		});
	}

	@Override
	public void runSpinningDialog() {
		video.handler3.post(new Runnable() {
			@Override
			public void run() {
				if (video.progressDialog != null) {
					video.progressDialog.setIndeterminate(true);
				}
			}
		});
	}
}
