/*
 * Shows a category tile whose icon is loaded and tinted only for real categories. Two shared
 * Category instances act as markers for placeholder and empty tiles. They are recognised by
 * reference rather than by content, so callers must pass those exact objects.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Category;

import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;
import unnamed.TintedImageLoadingListener;

public class HomeCategoryItemView extends RelativeLayout {
	/**
	 * Compared with == in isPlaceholder, so an equal but different Category does not count as the
	 * placeholder.
	 */
	public static final Category placeholderCategory = new Category();
	public static final Category emptyCategory = new Category();

	private RelativeLayout iconContainer;
	private ImageView categoryImage;

	private Category category;

	public HomeCategoryItemView(Context context) {
		this(context, null);
	}

	public HomeCategoryItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeCategoryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();

	}

	private void initViews() {
		inflate(getContext(), R.layout.view_home_category_item, this);

		// initialise the views
		iconContainer = (RelativeLayout) findViewById(R.id.category_icon);
		categoryImage = (ImageView) findViewById(R.id.category_image);
		// The image stays hidden until the first setCategory call.
		categoryImage.setVisibility(View.GONE);
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;

		// The image is made visible for every category, markers included. Only real categories get
		// an icon and the white circle background.
		categoryImage.setVisibility(View.VISIBLE);

		if (!isPlaceholder() && !isEmpty()) {
			setIconBackground();

			// The icon URL comes from the category's icon set, and the listener tints the loaded
			// image with the material blue color.
			categoryImage.setVisibility(View.VISIBLE);
			// Set the icon for the category. We apply a filter in order to
			// change the color of the image.
			ImageLoaderHelper.displayImageWithDefaultListener(category.getIcons().getCategory(), categoryImage, new TintedImageLoadingListener(DisplayUtils.getColor(R.color.material_blue)));
		}
	}

	private void setIconBackground() {
		// Set the white circle background on the category icon
		if (Build.VERSION.SDK_INT < 16) {
			// setBackground exists only from API 16, so older devices use setBackgroundDrawable
			// with the same drawable.
			iconContainer.setBackgroundDrawable(DisplayUtils.getDrawable(R.drawable.circle_white));
		} else {
			iconContainer.setBackground(DisplayUtils.getDrawable(R.drawable.circle_white));
		}
	}

	public boolean isPlaceholder() {
		return category == placeholderCategory;
	}

	public boolean isEmpty() {
		return category == emptyCategory;
	}

}
