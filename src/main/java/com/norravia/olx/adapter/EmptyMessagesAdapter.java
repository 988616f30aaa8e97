package com.norravia.olx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.olx.R;

/**
 * A single placeholder row for an empty mailbox (type 0) or comment list: an icon and a message.
 */
public class EmptyMessagesAdapter extends BaseAdapter {

	private final Context context;
	private final int iconResource;
	private final byte type;

	public EmptyMessagesAdapter(Context context, int iconResource, byte type) {
		this.context = context;
		this.iconResource = iconResource;
		this.type = type;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.empty_list_item, parent, false);
		((ImageView) row.findViewById(R.id.empty_icon)).setImageResource(iconResource);
		row.findViewById(R.id.empty_arrow).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.empty_text)).setText(type == 0 ? R.string.No_messages : R.string.No_comments);
		return row;
	}
}
