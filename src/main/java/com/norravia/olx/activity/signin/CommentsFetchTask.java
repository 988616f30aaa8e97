package com.norravia.olx.activity.signin;

import com.norravia.olx.model.Comment;

import java.io.IOException;

/**
 * Loads the ad's comments off the UI thread, then shows them on the UI thread.
 */
class CommentsFetchTask implements Runnable {

	private final ManageComments activity;

	CommentsFetchTask(ManageComments activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.comments = Comment.getComments(activity, activity.itemId);
		} catch (IOException e) {
			activity.comments = null;
		}
		activity.runOnUiThread(activity.loadTask);
		if (activity.comments != null) {
			new Thread(activity.sendTask, "clearing comment notifications").start();
		}
	}
}
