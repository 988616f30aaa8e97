/*
 * Binds each SmaugCategory in the list to a row inflated from the caller's layout, reusing a
 * recycled row when the list hands one back. Icons load through ImageReceiver, but only when the
 * adapter's context is also an ImageReceivedCallback.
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
 * Rows of the category chooser: the category's icon (when it has icons), its name, and an arrow
 * when it has subcategories.
 */
public class CategoryAdapter extends ArrayAdapter<SmaugCategory> {

	/**
	 * Inflated by getView for every row that is not recycled, so it must contain the text, icon
	 * and arrow views.
	 */
	private final int layout;

	public CategoryAdapter(Context context, int layout, List<SmaugCategory> categories) {
		super(context, layout, categories);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the icon and arrow visibility of the category it showed before, so
		// both are set again below on every bind.
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
		SmaugCategory category = getItem(position);
		((TextView) row.findViewById(R.id.text)).setText(category.getDisplayName());
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		// A context that cannot receive images hides the icon instead of loading it, even for a
		// category with icons.
		if (category.hasIcons() && getContext() instanceof ImageReceivedCallback) {
			icon.setVisibility(View.VISIBLE);
			ImageReceiver.getImage((ImageReceivedCallback) getContext(), icon, category.getIcons().getCategory(), R.drawable.image_empty);
		} else {
			icon.setVisibility(View.GONE);
		}
		// A null list and an empty list of children both count as a leaf, so neither shows the
		// arrow.
		boolean hasChildren = category.getChildren() != null && !category.getChildren().isEmpty();
		row.findViewById(R.id.arrow).setVisibility(hasChildren ? View.VISIBLE : View.GONE);
		return row;
	}
}
