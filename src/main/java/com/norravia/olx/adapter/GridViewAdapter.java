/*
 * Binds each SmaugCategory to a grid cell inflated from the caller's layout, reusing recycled
 * cells. Unlike the chooser rows, the icon view always stays visible and falls back to
 * image_empty.
 */
package com.norravia.olx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.smaug.model.SmaugCategory;
import com.norravia.olx.util.ImageReceivedCallback;
import com.norravia.olx.util.ImageReceiver;

import java.util.List;

/**
 * Cells of the home category grid: the category's home icon (when it has icons) and its name.
 */
public class GridViewAdapter extends ArrayAdapter<SmaugCategory> {

	/**
	 * Layout of each new cell; it must hold category_name and category_icon.
	 */
	private final int layout;

	public GridViewAdapter(Context context, int layout, List<SmaugCategory> categories) {
		super(context, layout, categories);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
		SmaugCategory category = getItem(position);
		((TextView) cell.findViewById(R.id.category_name)).setText(category.getDisplayName());
		ImageView icon = (ImageView) cell.findViewById(R.id.category_icon);
		// When the context is not an ImageReceivedCallback, the placeholder is set directly, which
		// also clears an image left in a recycled cell.
		if (category.hasIcons() && getContext() instanceof ImageReceivedCallback) {
			ImageReceiver.getImage((ImageReceivedCallback) getContext(), icon, category.getIcons().getHome(), R.drawable.image_empty);
		} else {
			icon.setImageResource(R.drawable.image_empty);
		}
		return cell;
	}
}
