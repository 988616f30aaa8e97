/*
 * Builds the payment flow's summary header for one of three kinds of purchase: a coins top-up, a
 * bundle, or a single product package. setData picks the binder by which argument is non-null, and
 * each binder fills the common name, icon, additional text and price views. A product priced in
 * coins shows the coin amount and, when the wallet falls short, how many coins are missing.
 * Otherwise the money price is shown through the shared currency format string.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.BundlePackage;
import com.norravia.olx.api.jarvis.model.payments.CoinsPackage;
import com.norravia.olx.api.jarvis.model.payments.CoinsPackageConfig;
import com.norravia.olx.api.jarvis.model.payments.PackageConfig;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.Wallet;

import unnamed.DeviceInfo;
import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;

public class PaymentFlowPackageHeaderView extends LinearLayout {

    private TextView price;
    private TextView name;
    private ImageView icon;
    private TextView additional;
    private TextView priceAdditional;
    private ImageView priceIcon;

    public PaymentFlowPackageHeaderView(Context context) {
        this(context, null);
    }

    public PaymentFlowPackageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public PaymentFlowPackageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_payment_flow_package_header, this);

        price = (TextView) findViewById(R.id.payment_flow_package_price);
        name = (TextView) findViewById(R.id.payment_flow_package_name);
        icon = (ImageView) findViewById(R.id.payment_flow_package_icon);
        additional = (TextView) findViewById(R.id.payment_flow_package_additional);
        priceAdditional = (TextView) findViewById(R.id.payment_flow_package_price_additional);
        priceIcon = (ImageView) findViewById(R.id.payment_flow_package_price_icon);
    }

    /**
     * Coins take precedence over a bundle, and a bundle over a product. When both coins and bundle
     * are null, the product binder runs, so data must then be non-null and have a config.
     */
    public void setData(CoinsPackage coins, BundlePackage bundle, ProductsPackage data, Wallet wallet, PaymentContext context) {
        if (coins != null)
            bindCoinsPackage(coins, data);
        else if (bundle != null)
            bindBundlePackage(bundle, context);
        else
            bindProductPackage(data, wallet);
    }

    /**
     * Shortcut for a plain product with no wallet. The coin branch needs a wallet, so the price
     * here is always shown in money with the coin icon hidden.
     */
    public void setData(ProductsPackage data) {
        setData(null, null, data, null, null);
    }

    private void bindProductPackage(ProductsPackage data, Wallet wallet) {
        name.setText(data.getName());
        ImageLoaderHelper.displayImageDefault(data.getSmallIcon(), icon);

        // additional may have been made visible by an earlier binding, so it is hidden when the
        // product has no duration.
        if (data.getConfig().getDuration() > 0) {
            additional.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_flow_active_until), data.getActiveUntil()));
            additional.setVisibility(VISIBLE);
        } else {
            additional.setVisibility(GONE);
        }

        // The coin path needs both a coin price and a wallet. Without either, the product falls
        // back to its money price.
        if (data.getConfig().getCoinPrice() != null && wallet != null) {
            long coinPrice = data.getConfig().getCoinPrice().longValue();
            price.setText(String.valueOf(coinPrice));
            priceIcon.setVisibility(VISIBLE);

            // Shows the shortfall when the wallet holds too few coins: a price of 50 coins against
            // 30 in the wallet shows 20 missing.
            if (coinPrice > wallet.getTotalCoins()) {
                priceAdditional.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_flow_missing_coins), coinPrice - wallet.getTotalCoins()));
                priceAdditional.setVisibility(VISIBLE);
            } else {
                priceAdditional.setVisibility(GONE);
            }
        } else {
            // Money price path. It hides the coin icon and the shortfall text so nothing from an
            // earlier coin binding remains.
            PackageConfig config = data.getConfig();
            String strVal = DeviceInfo.getIntegerFormat().format(config.getPrice());
            price.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_price_format), config.getPreCurrency(), strVal, config.getPostCurrency()));
            priceIcon.setVisibility(GONE);
            priceAdditional.setVisibility(GONE);
        }
    }

    /**
     * The name shows the coin quantity and the icon is a fixed coin drawable. When a product is
     * also passed, the additional text names the product to be bought after the top-up.
     */
    private void bindCoinsPackage(CoinsPackage coins, ProductsPackage data) {
        name.setText(String.valueOf(coins.getConfig().getQuantity()));
        icon.setImageResource(R.drawable.ic_coin_small);
        if (data != null) {
            String text = String.format(DisplayUtils.getResources().getString(R.string.payment_flow_vas_to_buy_after_topup), data.getName());
            additional.setText(text);
            additional.setVisibility(VISIBLE);
        }

        // A coins package is paid for in money, so its price goes through the device integer
        // format and the coin icon is hidden.
        CoinsPackageConfig config = coins.getConfig();
        String strVal = DeviceInfo.getIntegerFormat().format(config.getPrice());
        price.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_price_format), config.getPreCurrency(), strVal, config.getPostCurrency()));
        priceIcon.setVisibility(GONE);
    }

    /**
     * Requires a non-null PaymentContext with a location. Its category name and readable city and
     * country head the additional text, followed on a new line by the active-until date.
     */
    private void bindBundlePackage(BundlePackage data, PaymentContext context) {
        name.setText(String.valueOf(data.getFullName()));
        // The icon comes from the bundle's first available package.
        ImageLoaderHelper.displayImageDefault(data.getFirstAvailablePackage().getSmallIcon(), icon);
        String availableUntil = String.format(DisplayUtils.getResources().getString(R.string.payment_flow_active_until), data.getActiveUntil());
        String text = String.format(DisplayUtils.getResources().getString(R.string.bundles_location_category), context.getCategoryName(), context.getLocation()
                .getReadableCityAndCountry())
                + "\n" + availableUntil;
        additional.setText(text);
        additional.setVisibility(VISIBLE);

        // Bundles carry their own currency object, and the pre-currency and post-currency strings
        // are read from it.
        String strVal = DeviceInfo.getIntegerFormat().format(data.getPrice());
        price.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_price_format), data.getCurrency().getPreCurrency(), strVal, data.getCurrency()
                .getPostCurrency()));
        priceIcon.setVisibility(GONE);
    }
}
