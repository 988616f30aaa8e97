package com.norravia.olx.activity.signin;

/**
 * Deletes the opened message on the server off the UI thread; the screen's handler gets the
 * outcome.
 */
class DeleteMessageTask implements Runnable {

	private final PreviewMessage preview;

	DeleteMessageTask(PreviewMessage preview) {
		this.preview = preview;
	}

	@Override
	public void run() {
		boolean deleted = preview.message.delete();
		preview.handler4.sendEmptyMessage(deleted ? MessageHandler.DELETED : MessageHandler.FAILED);
	}
}
