/*
 * Shows one label and value pair from a CategoryOptional. init inflates the layout and caches both
 * text views, and setData fills them.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.CategoryOptional;

public class OptionalItemView extends LinearLayout {

	private TextView label;
	private TextView value;

	public OptionalItemView(Context context) {
		this(context, null);
	}

	public OptionalItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public OptionalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_optional_item, this);

		label = (TextView) findViewById(R.id.label);
		value = (TextView) findViewById(R.id.value);
	}

	public void setData(CategoryOptional data) {
		// A non-empty label gets a trailing colon, so "Color" becomes "Color:". An empty or null
		// label sets the label view to GONE, which removes its space and leaves the value on its
		// own.
		if (!TextUtils.isEmpty(data.getLabel())) {
			label.setText(data.getLabel() + ":");
		} else {
			label.setVisibility(View.GONE);
		}

		// The value is set in both cases, whatever the label holds.
		value.setText(data.getValue());
	}
}
