/*
 * Shows one payment product as a single line taken from its toString, with one text color for id
 * -1 and another for every other id.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.PaymentProduct;

import unnamed.DisplayUtils;

public class PaymentProductView extends LinearLayout {

    private TextView name;

    public PaymentProductView(Context context) {
        this(context, null);
    }

    public PaymentProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public PaymentProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_payment_provider_product_item, this);

        name = (TextView) findViewById(R.id.name);
    }

    public void setData(PaymentProduct data) {
        // An id of -1 gets the black_54_alpha color and any other id gets black. getId must be
        // non-null, because it is unboxed with intValue.
        if (data.getId().intValue() != -1) {
            name.setTextColor(DisplayUtils.getColor(R.color.black));
        } else {
            name.setTextColor(DisplayUtils.getColor(R.color.black_54_alpha));
        }
        name.setText(data.toString());
    }
}
