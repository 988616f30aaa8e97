/*
 * Displays a product name next to a hint button. The product and listener are stored through
 * setters and handed to the listener's onProductSelected when the hint button is clicked. Because
 * the click handler reads both fields at click time, setProduct and setListener must be called
 * before any click.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.Product;

import unnamed.ProductListener;

public class PaymentProductItemView extends LinearLayout {

	private Product product;
	private ProductListener listener;
	private ImageView hintButton;
	private TextView name;

	public PaymentProductItemView(Context context) {
		this(context, null);
	}

	public PaymentProductItemView(Context context, AttributeSet attrs) {
		// Passes default style 0, so init runs once, through the three-argument constructor.
		this(context, attrs, 0);
	}

	public PaymentProductItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_payment_product_item, this);

		name = (TextView) findViewById(R.id.product_name);
		// The view is cast to ImageButton but kept in an ImageView field, which is enough for
		// attaching the click listener.
		hintButton = (ImageButton) findViewById(R.id.payment_product_hint);

		hintButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onProductSelected(product);
			}
		});
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public void setText(String text) {
		name.setText(text);
	}

	/**
	 * Passing a null typeface applies the given style, such as bold, to the default font family.
	 */
	public void setTypeFace(int style) {
		name.setTypeface(null, style);
	}

	public ProductListener getListener() {
		return listener;
	}

	public void setListener(ProductListener listener) {
		this.listener = listener;
	}
}
