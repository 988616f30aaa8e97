package com.norravia.olx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norravia.olx.R;

/**
 * A single placeholder row for an empty mailbox (type 0) or comment list: an icon and a message.
 */
public class EmptyMessagesAdapter extends EmptyListAdapter {

	private final byte type;

	public EmptyMessagesAdapter(Context context, int iconResource, byte type) {
		super(context, iconResource);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.empty_text)).setText(type == 0 ? R.string.No_messages : R.string.No_comments);
		return row;
	}
}
