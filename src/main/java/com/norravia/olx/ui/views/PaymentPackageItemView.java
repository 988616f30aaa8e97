/*
 * Shows one selectable package as a horizontal card, using the same binding flow as the vertical
 * card plus a recommended badge. setData fills exposition, badge, duration, title and icon, makes
 * the whole container clickable, and then binds either a coin price or a money price. The coin
 * price applies only when the config has one and a wallet is given, and a money fallback appears
 * when the wallet holds fewer coins than needed. A null package or config leaves the view
 * untouched.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.PackageConfig;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.model.Wallet;

import java.text.DecimalFormat;

import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;

public class PaymentPackageItemView extends LinearLayout {

	private LinearLayout container;
	private TextView duration;
	private TextView exposition;
	private TextView price;
	private TextView title;
	private TextView cashPrice;
	private LinearLayout cashPriceContainer;
	private ImageView icon;
	private ImageView recommended;
	/**
	 * Prints prices as whole numbers, so 9.6 becomes 10.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0");

	public PaymentPackageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public PaymentPackageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public PaymentPackageItemView(Context context) {
		this(context, null);
	}

	private void init() {
		inflate(getContext(), R.layout.view_payment_package_item, this);

		container = (LinearLayout) findViewById(R.id.package_container);
		duration = (TextView) findViewById(R.id.payment_flow_package_duration);
		exposition = (TextView) findViewById(R.id.payment_flow_package_exposition);
		price = (TextView) findViewById(R.id.payment_flow_package_price);
		cashPrice = (TextView) findViewById(R.id.payment_flow_package_cash_price);
		cashPriceContainer = (LinearLayout) findViewById(R.id.payment_flow_package_cash_price_container);
		title = (TextView) findViewById(R.id.payment_package_title);
		icon = (ImageView) findViewById(R.id.payment_flow_package_icon);
		recommended = (ImageView) findViewById(R.id.payment_package_recommended);
	}

	public void setData(ProductsPackage data, PackageSelectionListener packageSelectionListener, Wallet wallet) {
		if (data != null && data.getConfig() != null) {
			PackageConfig config = data.getConfig();

			// Zero views is replaced with 2 in the config object itself before anything is
			// displayed.
			if (config.getViews() == 0) {
				config.setViews(2);
			}

			// Exposition codes 1 and 2 select very high and high. 0 and any other value fall back
			// to normal.
			switch (config.getExposition()) {
			case 1:
				exposition.setText(DisplayUtils.getString(R.string.exposition_very_high));
				break;
			case 2:
				exposition.setText(DisplayUtils.getString(R.string.exposition_high));
				break;
			case 0:
			default:
				exposition.setText(DisplayUtils.getString(R.string.exposition_normal));
				break;
			}

			// The badge is set in both directions, so reusing the view for a non-recommended
			// package hides it again.
			if (config.isRecommended()) {
				recommended.setVisibility(View.VISIBLE);
			} else {
				recommended.setVisibility(View.GONE);
			}

			if (config.getDuration() > 0) {
				duration.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_package_details_duration), config.getDuration()));
			} else {
				duration.setText(DisplayUtils.getResources().getString(R.string.payment_package_details_one_time));
			}

			title.setText(data.getName());

			// The whole container is the click target. The listener must be non-null by the time
			// the card is tapped.
			container.setOnClickListener(createClickListener(packageSelectionListener, data));

			if (data.getLargeIcon() != null) {
				ImageLoaderHelper.displayImageDefault(data.getLargeIcon(), icon);
			}

			if (config.getCoinPrice() != null && wallet != null) {
				bindCoinPrice(config, wallet);
			} else {
				bindPrice(config);
			}
		}
	}

	private void bindCoinPrice(PackageConfig config, Wallet wallet) {
		String strVal = priceFormat.format(config.getCoinPrice());
		price.setText(strVal);
		price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coin_small, 0, 0, 0);

		// With fewer coins than the price, for example 10 against 25, the money price appears as a
		// fallback beside the coin price.
		if (wallet.getTotalCoins() < config.getCoinPrice()) {
			cashPriceContainer.setVisibility(VISIBLE);
			String cashPriceStrVal = priceFormat.format(config.getPrice());
			cashPrice.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_price_format), config.getPreCurrency(), cashPriceStrVal, config.getPostCurrency()));
		} else {
			// INVISIBLE hides the cash price row but keeps its space, so the card keeps the same
			// height whether or not the fallback is shown.
			cashPriceContainer.setVisibility(INVISIBLE);
		}
	}

	private void bindPrice(PackageConfig config) {
		String strVal = priceFormat.format(config.getPrice());
		price.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_price_format), config.getPreCurrency(), strVal, config.getPostCurrency()));
		// Removes the coin drawable that an earlier coin binding may have left.
		price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		cashPriceContainer.setVisibility(INVISIBLE);
	}

	private OnClickListener createClickListener(final PackageSelectionListener listener, final ProductsPackage data) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.packageSelected(data);
			}
		};
	}

	public interface PackageSelectionListener {

		void packageSelected(ProductsPackage data);
	}
}
