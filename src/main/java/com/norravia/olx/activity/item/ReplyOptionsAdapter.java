/*
 * Draws each reply option with the platform's dialog row layout, then puts an icon to the left of
 * its text.
 */
package com.norravia.olx.activity.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of the reply dialog: each option's label with its icon on the left.
 */
class ReplyOptionsAdapter extends ArrayAdapter<ReplyOption> {

	/**
	 * Icons are read from this second array by row position, so it must be at least as long as the
	 * options.
	 */
	private final ReplyOption[] icons;

	ReplyOptionsAdapter(Context context, Details details, ReplyOption[] options, ReplyOption[] icons) {
		super(context, android.R.layout.select_dialog_item, android.R.id.text1, options);
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		TextView text = (TextView) row.findViewById(android.R.id.text1);
		text.setCompoundDrawablesWithIntrinsicBounds(icons[position].icon, 0, 0, 0);
		// 8 dp between icon and text: at density 1.5 that is 12 px, the cast dropping any
		// fraction.
		text.setCompoundDrawablePadding((int) (8 * getContext().getResources().getDisplayMetrics().density));
		return row;
	}
}
