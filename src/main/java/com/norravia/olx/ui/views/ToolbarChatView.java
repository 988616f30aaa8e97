/*
 * Toolbar content for a chat screen: a profile image, a title and a subtitle. setData sets all
 * three at once, and each piece can also be updated alone through its own setter.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.ImageLoaderHelper;

public class ToolbarChatView extends LinearLayout {

	private ImageView profileImage;
	private TextView titleView;
	private TextView subtitleView;

	public ToolbarChatView(Context context) {
		this(context, null);
	}

	public ToolbarChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@SuppressLint("NewApi")
	public ToolbarChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_toolbar_chat, this);
		profileImage = (ImageView) findViewById(R.id.toolbar_profile_img);
		titleView = (TextView) findViewById(R.id.toolbar_title);
		subtitleView = (TextView) findViewById(R.id.toolbar_subtitle);
	}

	/**
	 * The three setters touch separate views, so their order does not matter.
	 */
	public void setData(String imageUrl, String title, String subtitle) {
		setProfileImg(imageUrl);
		setTitle(title);
		setSubtitle(subtitle);
	}
	
	public void setProfileImg(String imageUrl) {
		// profile_img_placeholder is passed to the helper as the placeholder for this load.
		ImageLoaderHelper.displayImage(imageUrl, profileImage, R.drawable.profile_img_placeholder);
	}
	
	public void setTitle(String title) {
		// A null title shows empty text.
		titleView.setText(title);
	}
	
	public void setSubtitle(String message) {
		subtitleView.setText(message);
	}
}
