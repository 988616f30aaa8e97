/*
 * Always reports one disabled row with no item behind it, so a list shows this placeholder rather
 * than its own empty view. Subclasses reuse getView and add to the same row.
 */
package com.norravia.olx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norravia.olx.R;

/**
 * A single placeholder row for an empty listing: an icon, and optionally an arrow pointing at the
 * distance slider.
 */
public class EmptyListAdapter extends BaseAdapter {

	private final Context context;
	private final int iconResource;
	/**
	 * Only ever turned on, never off; the row reflects it the next time getView runs.
	 */
	private boolean arrowShown;

	public EmptyListAdapter(Context context, int iconResource) {
		this.context = context;
		this.iconResource = iconResource;
	}

	public void showArrow() {
		arrowShown = true;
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
		// Disabled so the placeholder row cannot be tapped or selected.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.empty_list_item, parent, false);
		((ImageView) row.findViewById(R.id.empty_icon)).setImageResource(iconResource);
		// Set on every bind because a recycled row may still show the arrow.
		row.findViewById(R.id.empty_arrow).setVisibility(arrowShown ? View.VISIBLE : View.GONE);
		return row;
	}
}
