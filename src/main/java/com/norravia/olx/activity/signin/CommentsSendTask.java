package com.norravia.olx.activity.signin;

import com.norravia.olx.smaug.AppConfig;

/**
 * Once the owner has seen the ad's comments: clears the comment notifications for it.
 */
class CommentsSendTask implements Runnable {

	private final ManageComments activity;

	CommentsSendTask(ManageComments activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppConfig.clearNotification(activity, "Comments" + activity.itemId);
		AppConfig.clearCommentNotifications(activity);
	}
}
