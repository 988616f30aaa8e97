/*
 * Card view for one related ad. setData fills the title, the price, a date-and-place line and the
 * thumbnail from an ItemData and keeps that item. A tap on the card passes the kept item to the
 * listener, so setData must run first or the listener receives null.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.DateUtils;
import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;
import unnamed.ItemData;
import unnamed.RelatedAdListener;

public class RelatedAdView extends RelativeLayout implements View.OnClickListener {
	private TextView titleView;
	private TextView dateView;
	private TextView priceView;
	private RelativeLayout cardLayout;
	private ImageView imageView;
	private final RelatedAdListener listener;
	private ItemData item;
	private boolean placeholderShown;

	public RelatedAdView(Context context, RelatedAdListener listener) {
		super(context);
		this.listener = listener;
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_related_ad, this);
		cardLayout = (RelativeLayout) findViewById(R.id.listing_card);
		cardLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.listing_item_title);
		dateView = (TextView) findViewById(R.id.listing_item_date);
		priceView = (TextView) findViewById(R.id.listing_item_price);

		imageView = (ImageView) findViewById(R.id.listing_item_image);
	}

	public void setData(ItemData item) {
		this.item = item;
		titleView.setText(item.getTitle());
			// A display price of "0" (compared ignoring case) clears the price text instead of
			// showing a zero.
			if ("0".equalsIgnoreCase(item.getDisplayPrice()))
				priceView.setText(null);
			else
				priceView.setText(item.getDisplayPrice());
			
			String date = DateUtils.formatDayLabel(item.getDateInMilliseconds());
			// The neighborhood name wins whenever it is non-null, even if empty; only a null
			// neighborhood falls back to the display location.
			String place = item.getNeighborhoodName() != null ? item.getNeighborhoodName() : item.getDisplayLocation();
			// The date_and_place format is filled in order with the day label and then the chosen
			// place.
			dateView.setText(String.format(DisplayUtils.getString(R.string.date_and_place), date, place));
		
		String thumbnail = item.getThumbnail();
		// A null or empty thumbnail skips the loader and shows the list placeholder drawable.
		if (!TextUtils.isEmpty(thumbnail)) {
			placeholderShown = false;
			ImageLoaderHelper.displayImageDefault(thumbnail, imageView);
		} else
			imageView.setImageResource(R.drawable.placeholder_list);

	}

	@Override
	public void onClick(View v) {
		listener.onClickRelatedAd(item);
	}
}
