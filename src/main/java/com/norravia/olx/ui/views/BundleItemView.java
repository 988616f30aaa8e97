/*
 * Binds a BundleProductsPackage into the bundle item layout: exposure count, duration and
 * remaining quantity as plural-aware text, plus the bundle name and optional icon. Child views are
 * found once during construction. Each setData call refreshes them and makes a tap on the price
 * area report the bound bundle to the supplied BundleSelectionListener.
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
import com.norravia.olx.api.jarvis.model.payments.BundleProductsPackage;

import unnamed.ImageLoaderHelper;

public class BundleItemView extends LinearLayout {

    private ImageView iconView;
    private TextView durationView;
    private TextView expositionView;
    private TextView quantityLeftView;
    private TextView titleView;
    private RelativeLayout priceContainer;

    public BundleItemView(Context context) {
        this(context, null);
    }

    public BundleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public BundleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_payment_purchased_bundle_item, this);

        durationView = (TextView) findViewById(R.id.payment_purchase_bundle_duration);
        expositionView = (TextView) findViewById(R.id.payment_purchase_bundle_exposition);
        priceContainer = (RelativeLayout) findViewById(R.id.payment_purchase_bundle_price_container);
        titleView = (TextView) findViewById(R.id.payment_purchase_bundle_title);
        iconView = (ImageView) findViewById(R.id.payment_purchase_bundle_icon);
        quantityLeftView = (TextView) findViewById(R.id.payment_purchase_bundle_quantity_left_total);
    }

    public void setData(BundleProductsPackage bundle, BundleSelectionListener bundleSelectionListener) {
        // Null input is ignored, and the previous contents stay on screen.
        if (bundle == null)
            return;

        // The fallback of 2 is written back into the bundle, so the model changes as well as the
        // text.
        if (bundle.getViews() == 0) {
            bundle.setViews(2);
        }

        expositionView.setText(String.valueOf(bundle.getViews()));

        // getQuantityString chooses the plural variant from the day count. The count then fills
        // the format as a string, so the resource placeholder must accept a string.
        String durationDays = getResources().getQuantityString(R.plurals.bundle_duration_days, bundle.getDuration());
        durationView.setText(String.format(durationDays, String.valueOf(bundle.getDuration())));

        // The remaining count picks its own plural variant in the same way.
        String quantityLeftAvailabe = getResources().getQuantityString(R.plurals.payment_flow_package_available, bundle.getQuantityLeft());
        quantityLeftView.setText(String.format(quantityLeftAvailabe, String.valueOf(bundle.getQuantityLeft())));

        titleView.setText(bundle.getName());

        // The click handler captures this call's listener and bundle, replacing any handler from
        // an earlier bind. A null listener fails only when the price area is tapped.
        priceContainer.setOnClickListener(createBundleClickListener(bundleSelectionListener, bundle));

        // When the icon is null, nothing is loaded, so a reused view keeps its old image.
        if (bundle.getLargeIcon() != null) {
            ImageLoaderHelper.displayImageDefault(bundle.getLargeIcon(), iconView);
        }
    }

    private OnClickListener createBundleClickListener(final BundleSelectionListener bundleSelectionListener, final BundleProductsPackage bundle) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                bundleSelectionListener.bundleSelected(bundle);
            }
        };
    }

    public interface BundleSelectionListener {
        void bundleSelected(BundleProductsPackage bundle);
    }
}
