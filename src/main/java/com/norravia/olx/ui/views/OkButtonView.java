/*
 * Compound view that inflates a layout holding a start button into itself and exposes only that
 * button's text. Every constructor path ends in init, so startButton is set before setText can be
 * called.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norravia.olx.R;

public class OkButtonView extends FrameLayout {

	private TextView startButton;

	public OkButtonView(Context context) {
		// Delegates with null attributes so init runs once, through the two-argument constructor.
		this(context, null);
	}

	public OkButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public OkButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_ok_button, this);

		startButton = (TextView) findViewById(R.id.start_button);
	}

	public void setText(String text) {
		startButton.setText(text);
	}
}
