/*
 * Binds a favorited ad into a list row showing title, price, a date-and-location line and a
 * thumbnail loaded with Picasso. setData must run before clicks matter, as the favorite icon and
 * the whole row container both pass the bound item to the one listener set by
 * setOnFavoriteClickListener.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.BaseListAdapter.OnItemClickListener;
import unnamed.DateUtils;
import unnamed.DisplayUtils;
import com.squareup.picasso.Picasso;
import unnamed.ItemData;

public class MyFavoritesItemView extends RelativeLayout implements View.OnClickListener {
	private TextView titleText;
	private TextView dateText;
	private TextView priceText;
	private ImageView thumbnailImage;
	private ImageView favoriteButton;
	private ItemData item;
	
	private OnItemClickListener<ItemData> favoriteClickListener;
	private RelativeLayout containerLayout;
	
	public MyFavoritesItemView(Context context, int layoutResource) {
		this(context, null);
	}
	
	public MyFavoritesItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MyFavoritesItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	private void initViews() {
		inflate(getContext(), R.layout.view_myfavorites_item, this);
		
		titleText = (TextView) findViewById(R.id.myfavorites_item_title);
		dateText = (TextView) findViewById(R.id.myfavorites_item_date);
		priceText = (TextView) findViewById(R.id.myfavorites_item_price);
		thumbnailImage = (ImageView) findViewById(R.id.myfavorites_item_image);
		favoriteButton = (ImageView) findViewById(R.id.myfavorites_item_favorite);
		favoriteButton.setOnClickListener(this);
		containerLayout = (RelativeLayout) findViewById(R.id.container);
		containerLayout.setOnClickListener(this);
	}

	public void setData(ItemData item) {
		this.item = item;
		titleText.setText(item.getTitle());
		// A display price of 0 leaves the price empty rather than showing zero.
		if ("0".equalsIgnoreCase(item.getDisplayPrice())) {
			priceText.setText(null);
		} else {
			priceText.setText(item.getDisplayPrice());
		}
		String dateString = DateUtils.formatDayLabel(item.getDateInMilliseconds());
		dateText.setText(String.format(DisplayUtils.getString(R.string.date_and_place), dateString, item.getDisplayLocation()));
		
		// Picasso fits and center-crops the image, using the placeholder while loading and on
		// error.
		String thumbnail = item.getThumbnail();
        if (!TextUtils.isEmpty(thumbnail)) {
        	Picasso.with(getContext().getApplicationContext())
        	.load(thumbnail)
        	.placeholder(R.drawable.placeholder_list)
        	.error(R.drawable.placeholder_list)
        	.fit()
        	.centerCrop()
        	.into(thumbnailImage);
        } else {
        	// With no thumbnail, any pending request on this reused view is cancelled so that an
        	// earlier load cannot replace the placeholder.
        	Picasso.with(getContext().getApplicationContext()).cancelRequest(thumbnailImage);
        	thumbnailImage.setImageResource(R.drawable.placeholder_list);
        }
	}

	public void setOnFavoriteClickListener(OnItemClickListener<ItemData> listener) {
		this.favoriteClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (favoriteClickListener != null) {
			favoriteClickListener.onClick(v, item);
		}
	}
}
