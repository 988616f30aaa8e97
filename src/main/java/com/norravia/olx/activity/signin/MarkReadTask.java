package com.norravia.olx.activity.signin;

/**
 * Marks the opened message as read on the server, off the UI thread.
 */
class MarkReadTask implements Runnable {

	private final PreviewMessage preview;

	MarkReadTask(PreviewMessage preview) {
		this.preview = preview;
	}

	@Override
	public void run() {
		if (preview.message != null && !preview.message.isRead()) {
			preview.message.markAsRead();
		}
	}
}
