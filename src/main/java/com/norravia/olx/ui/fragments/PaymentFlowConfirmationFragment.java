/*
 * Shows the last confirmation screen before a package is bought, filled from the PaymentContext
 * shared through the hosting PaymentActivity. onCreateCustomView binds the views.
 * onActivityCreated then gets the activity and its context and calls initUI. initUI picks one of
 * two layouts: a coin-priced package, or a prepaid bundle when the user has one available.
 * Confirming records the wallet purchase and replaces this overlay with the processing fragment.
 * Going back, or tapping outside the inner controls, clears the transaction from the shared
 * context.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.BundleProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.PackageConfig;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.ui.activities.PaymentActivity;

import java.text.DecimalFormat;

import unnamed.Tracking;
import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;

public class PaymentFlowConfirmationFragment extends BaseFragment implements OnClickListener {

	private ImageView imgPackageIcon;
	private TextView txtPackageName;
	private TextView txtPackageAdditional;

	private TextView txtPriceCoins;
	private TextView txtConfirmButton;

	private PaymentContext paymentContext;
	private PaymentActivity paymentActivity;

	/**
	 * The pattern "0" prints no fractional digits, so a coin price of 150 shows as "150". A
	 * fractional price is rounded to a whole number using DecimalFormat's default half-even
	 * rounding.
	 */
	private DecimalFormat priceFormatter = new DecimalFormat("0");

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_payment_flow_confirmation, container, false);
		// The root view routes its own taps to onClick, whose default branch cancels the
		// transaction and dismisses this overlay.
		view.setOnClickListener(this);

		txtPackageName = (TextView) view.findViewById(R.id.payment_flow_package_name);
		txtPackageAdditional = (TextView) view.findViewById(R.id.payment_flow_package_additional);
		imgPackageIcon = (ImageView) view.findViewById(R.id.payment_flow_package_icon);
		txtPriceCoins = (TextView) view.findViewById(R.id.payment_flow_confirmation_price_coins);
		txtConfirmButton = (TextView) view.findViewById(R.id.payment_flow_confirmation_confirm_button);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cast requires the host to be PaymentActivity. The context must be read before
		// initUI, because initUI reads it straight away.
		paymentActivity = (PaymentActivity) getActivity();
		paymentContext = paymentActivity.getPaymentContext();

		initUI();

        // The view is tracked only on first creation, so a recreated fragment does not record a
        // second view event.
        if (savedInstanceState == null) {
            Tracking.trackViewConfirmSpend(paymentContext);
        }
	}

    /**
     * Empty on purpose: the base action bar setup is skipped and the bar is left as it is.
     */
    @Override
    public void setActionBar(ActionBar actionBar) {}

    private void initUI() {
		ProductsPackage selectedPackage = paymentContext.getSelectedProductsPackage();
		
		// With no bundle, the package is paid in coins, so its price and duration line are shown.
		// With a bundle, the purchased bundle supplies the name and icon, and the coin price is
		// hidden.
		if(!paymentContext.userHasBundleAvailable()) {
			PackageConfig selectedConfig = selectedPackage.getConfig();
			
			String valueString = priceFormatter.format(selectedConfig.getCoinPrice());
			
			txtPriceCoins.setText(valueString);
	
			txtPackageName.setText(selectedPackage.getName());
			ImageLoaderHelper.displayImageDefault(selectedPackage.getSmallIcon(), imgPackageIcon);
			
			// A positive duration shows an "active until" line filled with the package's end date.
			// A zero or negative duration shows the one-time description instead.
			if(selectedPackage.getConfig().getDuration() > 0) {
				txtPackageAdditional.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_flow_active_until), selectedPackage.getActiveUntil()));
			} else {
				txtPackageAdditional.setText(DisplayUtils.getString(R.string.payment_package_details_one_time));
			}
			txtPackageAdditional.setVisibility(View.VISIBLE);
		} else {
			// The bundle is found by the selected package's id alone. The packages fragment's
			// selectBundle sets only that id on a new ProductsPackage.
			BundleProductsPackage bundleSelected = paymentContext.getPurchasedBundlesByPackageId(selectedPackage.getId());
			
			txtPackageName.setText(bundleSelected.getName());
			ImageLoaderHelper.displayImageDefault(bundleSelected.getSmallIcon(), imgPackageIcon);
			
			txtPriceCoins.setVisibility(View.GONE);
		}

		txtConfirmButton.setOnClickListener(getConfirmButtonListener());
	}
	
	private void showNextFragment() {
		// This overlay is removed before the processing fragment is shown, so the confirmation
		// does not stay underneath it.
		removeCurrentFragment(true);
		showOverlayFragment(new PaymentFlowProcessingFragment());
	}

	public OnClickListener getConfirmButtonListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
                Tracking.trackPurchaseWithWallet(paymentContext);
				showNextFragment();
			}
		};
	}

	@Override
	public boolean canIGoBack() {
		// Backing out drops the pending transaction from the shared context before the base class
		// decides whether back is allowed.
		paymentContext.clearTransaction();
		return super.canIGoBack();
	}
	
	@Override
	public void onClick(View v) {
		// The confirm button already has its own listener from initUI, so its case here does
		// nothing. Any other id that reaches this method, including the root view, cancels the
		// transaction.
		switch (v.getId()) {
			case R.id.payment_flow_confirmation_confirm_button:
				break;
			default:
				paymentContext.clearTransaction();
				removeCurrentFragment(true);
				break;
		}
	}

}
