/*
 * Shows one selectable package as a vertical card. setData fills exposition level, duration, title
 * and icon from the package config, attaches a click handler that reports the package to the
 * caller's listener, and then shows either a coin price or a money price. The coin price is used
 * only when the config has one and a wallet is given; if the wallet cannot cover it, the money
 * price is also shown as an alternative. Nothing is bound when the package or its config is null.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.PackageConfig;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.model.Wallet;

import java.text.DecimalFormat;

import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;

public class PaymentPackageItemVerticalView extends LinearLayout {

    private TextView duration;
    private TextView exposition;
    private TextView price;
    private TextView title;
    private TextView cashPrice;
    private LinearLayout cashPriceContainer;
    private RelativeLayout priceContainer;
    private ImageView icon;
    /**
     * Pattern "0" prints whole numbers only, for both coin and money prices.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0");

    public PaymentPackageItemVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public PaymentPackageItemVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PaymentPackageItemVerticalView(Context context) {
        this(context, null);
    }

    private void init() {
        inflate(getContext(), R.layout.view_payment_package_vertical_item, this);

        priceContainer = (RelativeLayout) findViewById(R.id.payment_flow_package_price_container);
        duration = (TextView) findViewById(R.id.payment_flow_package_duration);
        exposition = (TextView) findViewById(R.id.payment_flow_package_exposition);
        price = (TextView) findViewById(R.id.payment_flow_package_price);
        cashPrice = (TextView) findViewById(R.id.payment_flow_package_cash_price);
        cashPriceContainer = (LinearLayout) findViewById(R.id.payment_flow_package_cash_price_container);
        title = (TextView) findViewById(R.id.payment_package_title);
        icon = (ImageView) findViewById(R.id.payment_flow_package_icon);
    }

    public void setData(ProductsPackage data, VerticalPackageSelectionListener packageSelectionListener, Wallet wallet) {
        if (data != null && data.getConfig() != null) {
            PackageConfig config = data.getConfig();

            // A view count of zero is replaced with 2, written back into the config object
            // returned by getConfig.
            if (config.getViews() == 0) {
                config.setViews(2);
            }

            // Exposition 1 maps to very high and 2 to high. 0 and any other value map to normal.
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

            // A positive duration is formatted into the duration text. Zero or a negative value
            // shows the one-time text instead.
            if (config.getDuration() > 0) {
                duration.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_package_details_duration), config.getDuration()));
            } else {
                duration.setText(DisplayUtils.getResources().getString(R.string.payment_package_details_one_time));
            }

            title.setText(data.getName());

            // The click target is the price container, not the whole card. The listener must be
            // non-null by the time the container is tapped.
            priceContainer.setOnClickListener(createClickListener(packageSelectionListener, data));

            // With no large icon, the image view keeps whatever it already shows.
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

    /**
     * The coin price is shown with a coin drawable on its left.
     */
    private void bindCoinPrice(PackageConfig config, Wallet wallet) {
        String strVal = priceFormat.format(config.getCoinPrice());
        price.setText(strVal);
        price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coin_small, 0, 0, 0);

        // With 40 coins in the wallet and a price of 50, the money price is also shown as a
        // fallback.
        if (wallet.getTotalCoins() < config.getCoinPrice()) {
            cashPriceContainer.setVisibility(VISIBLE);
            String cashPriceStrVal = priceFormat.format(config.getPrice());
            cashPrice.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_price_format), config.getPreCurrency(), cashPriceStrVal, config.getPostCurrency()));
        } else {
            // GONE removes the cash price row and its space when the wallet covers the coin price.
            cashPriceContainer.setVisibility(GONE);
        }
    }

    private void bindPrice(PackageConfig config) {
        String strVal = priceFormat.format(config.getPrice());
        price.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_price_format), config.getPreCurrency(), strVal, config.getPostCurrency()));
        // Clears any coin drawable left from an earlier coin binding of this view.
        price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        cashPriceContainer.setVisibility(GONE);
    }

    /**
     * The listener and package are captured when setData runs, so a later setData replaces the
     * handler with one for the new package.
     */
    private OnClickListener createClickListener(final VerticalPackageSelectionListener listener, final ProductsPackage data) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.packageSelected(data);
            }
        };
    }

    /**
     * Implemented by the caller to learn which package the user tapped.
     */
    public interface VerticalPackageSelectionListener {

        void packageSelected(ProductsPackage data);
    }
}
