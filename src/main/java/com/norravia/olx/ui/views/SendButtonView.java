/*
 * Frame whose every constructor inflates the send-button layout into itself; it keeps no fields
 * and adds no methods.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norravia.olx.R;

public class SendButtonView extends FrameLayout {

	public SendButtonView(Context context) {
		this(context, null);
	}

	public SendButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Uses the three-argument FrameLayout constructor with lint's API-level check suppressed.
	 */
	@SuppressLint("NewApi")
	public SendButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_send_button, this);
	}
}
