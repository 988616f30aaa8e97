/*
 * Shows one purchasable bundle from a BundleProductsPackage in the vertical item layout: exposure
 * count, duration, remaining quantity, name and icon. Child views are looked up once at
 * construction, and setData fills them. setData also wires a tap on the price area to the given
 * BundleSelectionListener, which receives the very bundle object that was bound.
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

public class BundleItemVerticalView extends LinearLayout {

    private ImageView iconView;
    private TextView durationView;
    private TextView expositionView;
    private TextView quantityLeftView;
    private TextView titleView;
    private RelativeLayout priceContainer;

    public BundleItemVerticalView(Context context) {
        this(context, null);
    }

    public BundleItemVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public BundleItemVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Child references are cached here, so later setData calls rebind without lookups.
        inflate(getContext(), R.layout.view_payment_purchased_bundle_vertical_item, this);

        durationView = (TextView) findViewById(R.id.payment_purchase_bundle_duration);
        expositionView = (TextView) findViewById(R.id.payment_purchase_bundle_exposition);
        priceContainer = (RelativeLayout) findViewById(R.id.payment_purchase_bundle_price_container);
        titleView = (TextView) findViewById(R.id.payment_purchase_bundle_title);
        iconView = (ImageView) findViewById(R.id.payment_purchase_bundle_icon);
        quantityLeftView = (TextView) findViewById(R.id.payment_purchase_bundle_quantity_left_total);
    }

    public void setData(BundleProductsPackage bundle, BundleSelectionListener bundleSelectionListener) {
        // A null bundle leaves whatever the view showed before.
        if (bundle == null)
            return;

        // A zero view count is replaced by 2 on the bundle object itself, so the caller's model
        // also reads 2 afterwards.
        if (bundle.getViews() == 0) {
            bundle.setViews(2);
        }

        expositionView.setText(String.valueOf(bundle.getViews()));

        // The plural form is picked by the duration, and the number is then passed as a string, so
        // the resource text must use a string placeholder. For example, a duration of 1 selects
        // the singular form.
        String durationDays = getResources().getQuantityString(R.plurals.bundle_duration_days, bundle.getDuration());
        durationView.setText(String.format(durationDays, String.valueOf(bundle.getDuration())));

        // Remaining quantity is handled the same way; a quantity of 0 takes whatever form the
        // locale uses for that count.
        String quantityLeftAvailabe = getResources().getQuantityString(R.plurals.payment_flow_package_available, bundle.getQuantityLeft());
        quantityLeftView.setText(String.format(quantityLeftAvailabe, String.valueOf(bundle.getQuantityLeft())));

        titleView.setText(bundle.getName());

        // Each bind sets a new listener that replaces the previous bundle's. The listener must be
        // non-null by the time the price area is tapped.
        priceContainer.setOnClickListener(createBundleClickListener(bundleSelectionListener, bundle));

        // Without a large icon, the image view keeps whatever it already shows.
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
