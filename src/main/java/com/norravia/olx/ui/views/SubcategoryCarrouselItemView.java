/*
 * Horizontal carousel entry that shows one subcategory's translated name; setData writes getTrName
 * into the inflated text view.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Category;

public class SubcategoryCarrouselItemView extends LinearLayout {

	/**
	 * Package-private, so other classes in this package can reach the name view directly.
	 */
	TextView nameView;

	public SubcategoryCarrouselItemView(Context context) {
		this(context, null);
	}

	public SubcategoryCarrouselItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@SuppressLint("NewApi")
	public SubcategoryCarrouselItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_subcategory_carrousel_item, this);
		this.setOrientation(HORIZONTAL);
		nameView = (TextView) findViewById(R.id.subcategory_name);
	}

	/**
	 * Expects a non-null category; each call replaces the previous text.
	 */
	public void setData(Category subcategory) {
		nameView.setText(subcategory.getTrName());
	}
}
