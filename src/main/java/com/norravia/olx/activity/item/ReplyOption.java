package com.norravia.olx.activity.item;

import android.content.Context;

/**
 * One way to reply to an ad, as a row of the reply dialog: its label and icon.
 */
class ReplyOption {

	final String label;
	final int icon;

	ReplyOption(Context context, String label, int icon) {
		this.label = label;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return label;
	}
}
