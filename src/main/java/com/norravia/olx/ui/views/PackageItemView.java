/*
 * Renders one paid package as a card. init inflates the layout, caches the text views, hides the
 * recommendation label and strikes through the old price. setData then fills duration,
 * description, title, price and an optional pre-discount price from the package config, tinting
 * several parts with the color PendingPaymentManager picks for the package. The header flag is
 * read from XML in the two-argument constructor or set with setHeader, and it only takes effect
 * when setData runs, where it changes the container's layout parameters. setData does nothing when
 * the package or its config is null.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.PackageConfig;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;

import java.text.DecimalFormat;

import unnamed.DisplayUtils;
import unnamed.PendingPaymentManager;
import unnamed.StyleableAttrs;

public class PackageItemView extends LinearLayout {

    private LinearLayout container;
    private TextView duration;
    private TextView description;
    private TextView price;
    private TextView oldPrice;
    private TextView title;
    private TextView label;
    /**
     * Pattern "0" prints no decimals, so a price of 19.99 is shown as 20.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0");
    /**
     * Only setData applies this flag, so setHeader must be called before setData for the layout
     * change to take effect.
     */
    private boolean header;

    public PackageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getIndexCount covers only the attributes actually present in the XML, so header keeps
        // its false default when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RemoteImageStyleables.PackageItemView);
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                // header attribute
                case 0:
                    header = typedArray.getBoolean(attr, false);
                    break;
                default:
                    break;
            }
        }
        // Returns the TypedArray to the framework pool. No value is read from it after this point.
        typedArray.recycle();

        init();
    }

    /**
     * This constructor goes straight to init without reading styled attributes, so header stays
     * false here unless setHeader is called.
     */
    @SuppressLint("NewApi")
    public PackageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PackageItemView(Context context) {
        this(context, null);
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    private void init() {
        inflate(getContext(), R.layout.view_package_item, this);

        container = (LinearLayout) findViewById(R.id.package_container);
        duration = (TextView) findViewById(R.id.payment_package_duration);
        description = (TextView) findViewById(R.id.payment_package_description);
        price = (TextView) findViewById(R.id.payment_package_price);
        oldPrice = (TextView) findViewById(R.id.payment_package_old_price);
        title = (TextView) findViewById(R.id.payment_package_title);
        label = (TextView) findViewById(R.id.payment_package_label);

        // The label starts hidden and is shown by setData only for a recommended package.
        label.setVisibility(View.GONE);
        // ORs the strike-through flag into the existing paint flags, so the flags already set on
        // the paint are kept.
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void setData(ProductsPackage data) {
        if (data != null && data.getConfig() != null) {
            PackageConfig config = data.getConfig();
            // One-time packages get a fixed short text and an empty description. Other packages
            // format their duration into both texts and color the duration with the package color.
            // In both cases the container background, which must be a GradientDrawable, is then
            // recolored to the package color.
            if (data.isOneTime()) {
                duration.setText(DisplayUtils.getString(R.string.payment_bump_up_short_description));
                description.setText("");
            } else {
                duration.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_duration_format), config.getDuration()));
                duration.setTextColor(PendingPaymentManager.getPackageColor(data));
                description.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_description_format), config.getDuration()));
            }

            ((GradientDrawable) container.getBackground()).setColor(PendingPaymentManager.getPackageColor(data));
            title.setText(data.getName());

            if (config.isRecommended()) {
                // The label background must also be a GradientDrawable. It is tinted with the
                // accent color, and the label text is upper-cased.
                label.setText(DisplayUtils.getString(R.string.recommended_singular).toUpperCase());
                ((GradientDrawable) label.getBackground()).setColor(DisplayUtils.getResources().getColor(R.color.accent));
                label.setVisibility(View.VISIBLE);
            }

            // The current price is formatted without decimals and placed between the pre-currency
            // and post-currency strings of the price format.
            String strVal = priceFormat.format(config.getPrice());
            price.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_price_format), config.getPreCurrency(), strVal, config.getPostCurrency()));
            price.setTextColor(PendingPaymentManager.getPackageColor(data));

            if (config.getDiscount() > 0) {
                // Recovers the price before the percentage discount. A price of 80 with discount
                // 20 gives 80 * 100 / 80 = 100, which is shown struck through.
                float origPriceValue = (config.getPrice() * 100.0F) / (100 - config.getDiscount());
                String origPriceText = priceFormat.format(origPriceValue);
                oldPrice.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_old_price_format), config.getPreCurrency(),
                        origPriceText, config.getPostCurrency()));
                oldPrice.setVisibility(View.VISIBLE);
            } else {
                oldPrice.setVisibility(View.GONE);
            }

            // Header mode drops the container's gravity and adds a bottom margin equal to the
            // default elevation. The cast requires the container's parent to be a FrameLayout.
            if (header) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
                lp.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.default_elevation));
                lp.gravity = Gravity.NO_GRAVITY;
                container.setLayoutParams(lp);
            }
        }
    }
}
