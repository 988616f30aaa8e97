/*
 * Section that lists related ads under a title, with an optional control for going back to the
 * listing. showRelatedAds reveals the section, wires the back control to the listener and builds
 * one RelatedAdView per item the first time it runs. hideRelatedAds only hides the title,
 * container and back control and keeps the built cards. A later showRelatedAds therefore just
 * reveals the existing cards again.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.PaginatedItems;

import java.util.List;

import unnamed.CategorySelection;
import unnamed.ItemData;
import unnamed.RelatedAdListener;

public class RelatedAdsLayout extends LinearLayout {
	private TextView titleView;
	private LinearLayout adsContainer;
	private TextView goBackView;
	
	public RelatedAdsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public RelatedAdsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public RelatedAdsLayout(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_related_ads_container, this);
		titleView = (TextView) findViewById(R.id.item_related_ads_title);
		adsContainer = (LinearLayout) findViewById(R.id.item_related_ads_container);
		goBackView = (TextView) findViewById(R.id.item_related_ads_go_back);
	}

	public void showRelatedAds(PaginatedItems relatedAds, final RelatedAdListener listener,
			CategorySelection categorySelection) {
		titleView.setVisibility(View.VISIBLE);
		adsContainer.setVisibility(View.VISIBLE);
		// A new click handler replaces the old one on each call, so back taps go to the most
		// recent listener.
		goBackView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClickBackToListing();
			}
		});
		
		// The back control shows only when a selection is given and reports itself as selected; a
		// null selection hides it.
		if (categorySelection != null && categorySelection.isSelected()) {
			goBackView.setVisibility(View.VISIBLE);
		} else {
			goBackView.setVisibility(View.GONE);
		}
		
		// Cards are built only while the container is empty, so later calls keep the first cards
		// with their original listener and ignore the new relatedAds. On that first call
		// relatedAds must be non-null.
		if (adsContainer.getChildCount() == 0) {
			List<ItemData> ads = relatedAds.getData();

			for (ItemData i : ads) {
				RelatedAdView adView = new RelatedAdView(getContext(), listener);
				adView.setData(i);
				adsContainer.addView(adView);
			}
		}
	}
	
	public void hideRelatedAds() {
		titleView.setVisibility(View.GONE);
		adsContainer.setVisibility(View.GONE);
		goBackView.setVisibility(View.GONE);
	}	
}
