/*
 * Row in a category list whose look depends on whether the category has icons. A category with
 * icons shows as an "all in" entry with its icon loaded and the category divider visible. A
 * category without icons uses the other layout, described in the branch below.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Category;

import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;

public class SubcategoryItemView extends LinearLayout {

	private TextView nameView;
	private ImageView imageView;
	private View categoryDivider;
	private View subcategoryDivider;

	public SubcategoryItemView(Context context) {
		this(context, null);
	}

	public SubcategoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@SuppressLint("NewApi")
	public SubcategoryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_category_item, this);
		setOrientation(HORIZONTAL);
		nameView = (TextView) findViewById(R.id.category_name);
		imageView = (ImageView) findViewById(R.id.category_image);
		categoryDivider = findViewById(R.id.category_divider);
		subcategoryDivider = findViewById(R.id.subcategory_divider);
	}

	/**
	 * Both branches set the image visibility and both dividers, so reusing a row for the other
	 * kind of category switches every toggled view.
	 */
	public void setData(Category category) {
		if (category.getIcons() != null) {
			// The all_in format takes the translated name in its single slot.
			nameView.setText(String.format(DisplayUtils.getString(R.string.all_in), category.getTrName()));
			imageView.setVisibility(VISIBLE);
			ImageLoaderHelper.displayImageDefault(category.getIcons().getCategory(), imageView);
			categoryDivider.setVisibility(VISIBLE);
			subcategoryDivider.setVisibility(GONE);
		} else { // no icons: plain name, hidden image and the subcategory divider
			nameView.setText(category.getTrName());
			// INVISIBLE keeps the image's space in the layout, and any previously loaded drawable
			// stays set on it.
			imageView.setVisibility(INVISIBLE);
			subcategoryDivider.setVisibility(VISIBLE);
			categoryDivider.setVisibility(GONE);
		}
	}
}
