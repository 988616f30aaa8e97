/*
 * Frame that wraps a save-search image from its layout and keeps a saved flag. markSaved and
 * markUnsaved only set the flag and isSaved reads it back. None of them changes the image, so
 * callers update its look through getImageView.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norravia.olx.R;

public class SaveSearchButtonView extends FrameLayout {
	private ImageView imageView;
	/**
	 * False until markSaved is called.
	 */
	private boolean selected;

	public SaveSearchButtonView(Context context) {
		this(context, null);
	}

	public SaveSearchButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressLint("NewApi")
	public SaveSearchButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		View v = inflate(getContext(), R.layout.view_save_search_button, this);
		imageView = (ImageView) v.findViewById(R.id.save_search_button);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public boolean isSaved() {
		return selected;
	}

	public void markSaved() {
		this.selected = true;
	}

	public void markUnsaved() {
		this.selected = false;
	}
}
