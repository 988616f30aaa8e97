/*
 * Shows a seller's name and profile picture. setData loads the picture at full size into the image
 * view from a square-picture URL built from the numeric Facebook id.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.ImageLoaderHelper;

public class SellerFacebookInfoView extends LinearLayout {
	private TextView nameView;
	private ImageView sellerImage;
    
	public SellerFacebookInfoView(Context context) {
        this(context, null);
    }

    public SellerFacebookInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SellerFacebookInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_seller_facebook_info, this);
        nameView = (TextView) findViewById(R.id.seller_facebook_name);
        sellerImage = (ImageView) findViewById(R.id.seller_image);
    }
    
    public void setData(long facebookId, String name) {
		// A null name leaves the text already shown.
		if (name != null)
			nameView.setText(name);
		
		// An id of 0 skips the load and keeps the previous image; %d writes the long id in decimal
		// digits.
		if (facebookId != 0)
			ImageLoaderHelper.displayImageFullSize(String.format("http://graph.facebook.com/%d/picture?type=square", facebookId), sellerImage);

    }
}
