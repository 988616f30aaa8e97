/*
 * A clickable action bar button that shows either an icon or a short text, never both; each setter
 * shows its own view and hides the other.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import androidx.appcompat.app.ActionBar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.olx.R;

public class IconActionBarView extends FrameLayout {
	private ImageView icon;
	private TextView iconText;
	/**
	 * Static and written by every constructor from a dimension resource, so
	 * getCustomIconLayoutParams gives width 0 until one instance has been created.
	 */
	private static int actionBarButtonWidth;

	public IconActionBarView(Context context) {
		this(context, null);
	}

	public IconActionBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.icon_view, this);
		icon = (ImageView) findViewById(R.id.icon);
		iconText = (TextView) findViewById(R.id.icon_text);
		setBackgroundResource(R.drawable.abc_item_background_holo_dark);

		// The same padding is applied on all four sides.
		int paddingActionBar = getResources().getDimensionPixelSize(R.dimen.padding_action_bar);
		setPadding(paddingActionBar, paddingActionBar, paddingActionBar, paddingActionBar);
		setClickable(true);
		actionBarButtonWidth = (int) getResources().getDimension(R.dimen.abc_action_button_min_width_material);
	}

	public void setIcon(int iconResId) {
		icon.setImageResource(iconResId);
		icon.setVisibility(View.VISIBLE);
		iconText.setVisibility(View.GONE);
	}

	public void setText(String text) {
		iconText.setText(text);
		iconText.setVisibility(View.VISIBLE);
		icon.setVisibility(View.GONE);
	}

	/**
	 * Places the view at the right edge, vertically centred and as tall as the bar, using the
	 * stored minimum button width.
	 */
	public static ActionBar.LayoutParams getCustomIconLayoutParams() {
		return new ActionBar.LayoutParams(actionBarButtonWidth, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}
}
