/*
 * Horizontal separator made of two line views and optional text, with top padding equal to the
 * list padding dimension. Only the two-argument constructor reads the colour and text attributes.
 * The three-argument constructor skips them and yields a separator with the layout's defaults.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.DisplayUtils;
import unnamed.StyleableAttrs;

public class SeparatorView extends LinearLayout {

	private TextView textView;
	private int color;
	private String text;

	public SeparatorView(Context context) {
		this(context, null);
	}

	public SeparatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styled = context.obtainStyledAttributes(attrs, StyleableAttrs.RemoteImageStyleables.SeparatorView);
		// Walks only the attributes actually set: index 0 is the colour, falling back to black,
		// and index 1 is the text.
		for (int i = 0; i < styled.getIndexCount(); ++i) {
			int attr = styled.getIndex(i);
			switch (attr) {
			case 0:
				color = styled.getColor(0,
						DisplayUtils.getColor(R.color.black));
				break;
			case 1:

				text = styled.getString(attr);
				break;
			}
		}
		styled.recycle();
		// Must run after the attributes are read, because initViews applies the stored text and
		// colour.
		initViews();
	}

	@SuppressLint("NewApi")
	public SeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {

		inflate(getContext(), R.layout.view_line_separator, this);
		setOrientation(HORIZONTAL);
		textView = (TextView)findViewById(R.id.text_separator);
		if (text != null && !text.isEmpty()) {
			textView.setText(text);
		}

		// A colour of 0 keeps the layout's own line colours, and a fully transparent colour, also
		// 0, is treated the same way.
		if (color != 0) {
			findViewById(R.id.line_separator_left_line).setBackgroundColor(color);
			findViewById(R.id.line_separator_right_line).setBackgroundColor(color);

		}
		
		// Only the top padding is set; the left, right and bottom padding are forced to 0.
		int padding = getResources().getDimensionPixelSize(R.dimen.list_padding);
		setPadding(0, padding, 0, 0);
	}
}
