package com.norravia.olx.activity.item;

import com.norravia.olx.smaug.AppConfig;

import java.io.IOException;

/**
 * Reads the signed-in user off the UI thread; on the UI thread fills in their name and email and
 * enables Send.
 */
class CheckLoginTask implements Runnable {

	private final Reply reply;

	CheckLoginTask(Reply reply) {
		this.reply = reply;
	}

	@Override
	public void run() {
		try {
			reply.session = AppConfig.getCurrentUser(reply);
		} catch (Exception e) {
			reply.session = null;
		}
		reply.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (reply.session != null) {
					if (reply.nameField.getText().length() == 0) {
						reply.nameField.setText(reply.session.getName());
					}
					if (reply.emailField.getText().length() == 0) {
						reply.emailField.setText(reply.session.getEmail());
					}
				}
				reply.sendButton.setEnabled(true);
			}
		});
	}
}
