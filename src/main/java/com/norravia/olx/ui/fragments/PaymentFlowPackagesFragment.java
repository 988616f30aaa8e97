/*
 * Lists the feature packages a user can buy for an ad, or the prepaid bundles they already own,
 * and routes the choice to the next payment step. On activity creation it either fills a bundle
 * adapter from the shared PaymentContext or requests packages from the jarvis API. That request's
 * callback, registered in onStart and unregistered in onStop under productsPackagesCallId, refills
 * the productsPackages list the package adapter shows. Wallet events update the coin counter and
 * layout. Choosing a package may first ask Google Play whether its in-app SKU exists, caching the
 * answer in the context. goToNextStep then picks the coins confirmation, payment type, in-app
 * method or direct payment.
 */
package com.norravia.olx.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.reflect.TypeToken;
import com.norravia.grog.model.billing.IabHelper;
import com.norravia.grog.model.billing.IabResult;
import com.norravia.grog.model.billing.Inventory;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.payments.BundleProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.PaymentsConfiguration;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.PaymentActivity;
import com.norravia.olx.ui.views.BundleItemView;
import com.norravia.olx.ui.views.PaymentPackageItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApptimizeExperiments;
import unnamed.Tracking;
import unnamed.BundleJson;
import unnamed.BundleProductsAdapter;
import unnamed.CrashReporter;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.GrogLog;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.PaymentPackageAdapter;
import unnamed.PendingPaymentManager;
import unnamed.TooltipPopup2;
import unnamed.UserSession;
import unnamed.WalletHolder;

public class PaymentFlowPackagesFragment extends BaseFragment implements OnClickListener {

	private ListView packagesListView;

	private LinearLayout layoutWalletWidgetContainer;
	private TextView txtWalletCounter;

	private LinearLayout llAfterPosting;
	private TextView upsellTitle;
	private TextView txtLater;
	private TextView upsellDescription;

	private PaymentActivity paymentActivity;
	private PaymentPackageAdapter productsPackagesAdapter;
	private BundleProductsAdapter bundlesAdapter;
	
	private List<ProductsPackage> productsPackages;
	
	private PaymentContext paymentContext;
	private ImageButton btnWalletHint;

	/**
	 * The same CallId is used for the request and for registering and unregistering its callback,
	 * tying the package response to this fragment.
	 */
	private CallId productsPackagesCallId = new CallId(this, CallType.PRODUCTS_PACKAGES);
	
	IabHelper.QueryInventoryFinishedListener gotInventoryListener;
	
	/**
	 * The inventory listener is built once here, so every query from selectProduct passes the same
	 * instance.
	 */
	public PaymentFlowPackagesFragment() {
		gotInventoryListener = getQueryInventoryFinishedListener();
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Packages are saved as JSON so a recreated fragment can show them again. A fresh request
        // still replaces them.
        BundleJson.putJsonInBundle(outState, "productsPackages", productsPackages);
    }

    @Override
    public void onStart() {
        super.onStart();
        jarvisApi.registerCallback(productsPackagesCallId, generateProductsPackagesCallback());
    }

    @Override
    public void onStop() {
        jarvisApi.unregisterCallback(productsPackagesCallId);
        super.onStop();
    }

    /**
     * Receives wallet updates. A null holder means no wallet: the counter shows "-" and the widget
     * is hidden.
     */
    public void onEventMainThread(WalletHolder holder) {
		// The package adapter is null in bundle mode, so only the wallet views are updated there.
		if (productsPackagesAdapter != null && holder != null) {
			productsPackagesAdapter.setWallet(holder.getWallet());
			productsPackagesAdapter.notifyDataSetChanged();
		}

		if (holder == null) {
			txtWalletCounter.setText("-");
			layoutWalletWidgetContainer.setVisibility(View.GONE);
		} else {
			paymentContext.setWallet(holder.getWallet());
			layoutWalletWidgetContainer.setVisibility(View.VISIBLE);
			// The hint listener is attached again on each non-null event, opening a tooltip
			// anchored on the hint button.
			btnWalletHint.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new TooltipPopup2(getContext(), getString(R.string.wallet_hint_tutorial)).show(btnWalletHint);
				}
			});

			txtWalletCounter.setText(String.valueOf(holder.getWallet().getTotalCoins()));

		}
		// setLayout runs again because a wallet in the context changes the title text it chooses.
		setLayout();
	}
	
	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_payment_flow_packages, container, false);
		packagesListView = (ListView) view.findViewById(R.id.packages);

		layoutWalletWidgetContainer = (LinearLayout) view.findViewById(R.id.payment_flow_wallet_widget_container);
		btnWalletHint = (ImageButton) view.findViewById(R.id.payment_payment_flow_package_show_hint);

		upsellTitle = (TextView) view.findViewById(R.id.payment_flow_feature_upsell_title);
		upsellDescription = (TextView) view.findViewById(R.id.payment_flow_feature_upsell_description);

		llAfterPosting = (LinearLayout) view.findViewById(R.id.payment_flow_feature_after_posting);
		txtLater = (TextView) view.findViewById(R.id.payment_flow_feature_later);

		txtWalletCounter = (TextView) view.findViewById(R.id.payment_flow_available_coins);

		txtLater.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		paymentActivity = (PaymentActivity) getActivity();
        paymentActivity.refreshWallet();
		paymentContext = paymentActivity.getPaymentContext();

        // Restores the packages saved by onSaveInstanceState before choosing a mode.
        if (savedInstanceState != null) {
            productsPackages = BundleJson.getJsonFromBundle(savedInstanceState, "productsPackages",
                    new TypeToken<List<ProductsPackage>>() {}.getType(), null);
        }

		// Bundle mode needs both an available bundle and an item id. productsPackages is still set
		// to an empty list so onSaveInstanceState always has a list to store.
		if(paymentContext.userHasBundleAvailable() && paymentContext.getItemId() != null) {
			productsPackages = new ArrayList<ProductsPackage>();
			List<BundleProductsPackage> bundles = paymentContext.getBundlesWithTotalQuantityLeftOfPackages();
			bundlesAdapter = new BundleProductsAdapter(getActivity(), bundles);
			bundlesAdapter.setListener(getOnBundleSelectedListener());
			packagesListView.setAdapter(bundlesAdapter);
			PendingPaymentManager.fitListViewToContent(packagesListView);
		} else {
			// The list must be non-null: the adapter wraps this exact object, and the request
			// callback clears and refills it in place.
			if (productsPackages == null) {
				productsPackages = new ArrayList<ProductsPackage>();
			}

			productsPackagesAdapter = new PaymentPackageAdapter(getActivity(), productsPackages);
			productsPackagesAdapter.setWallet(paymentContext.getWallet());
			productsPackagesAdapter.setOnItemClickListener(getOnPackageSelectedListener());
			packagesListView.setAdapter(productsPackagesAdapter);
			
			// The request is always sent in package mode, even when a restored list is present.
			requestProductsPackages();
		}
		
		setLayout();
		lockMenu();

		// Onboarding is shown only to a logged-in user who has not yet seen it.
		if (UserSession.getUser() != null && !UserSession.isOnboardingShown()) {
			showOnboarding();
		}

		super.onActivityCreated(savedInstanceState);
	}

	private PaymentPackageItemView.PackageSelectionListener getOnPackageSelectedListener() {
		return new PaymentPackageItemView.PackageSelectionListener() {

			@Override
			public void packageSelected(ProductsPackage productsPackage) {
				selectProduct(productsPackage);
			}
		};
	}

	private BundleItemView.BundleSelectionListener getOnBundleSelectedListener() {
		return new BundleItemView.BundleSelectionListener() {

			@Override
			public void bundleSelected(BundleProductsPackage bundlePackage) {
				selectBundle(bundlePackage);
			}
		};
	}

	private void showOnboarding() {
		final PaymentActivity paymentActivity = (PaymentActivity) getActivity();
		// The Handler posts to the thread that created it, and the onboarding fragment is shown on
		// the activity captured before the 1000 ms delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				paymentActivity.showFragment(new WalletOnboardingFragment());
			}
		}, 1000);
	}

	/**
	 * Works in two stages: origin decides the after-posting block, then the bundle or wallet state
	 * overrides the title. For example, from posting with a wallet and no bundle, the block and
	 * "later" link are visible, the title becomes the coins text and the description is hidden.
	 */
	private void setLayout() {
		if (PurchaseOrigin.FROM_POSTING.equals(paymentContext.getOrigin())) {
			llAfterPosting.setVisibility(View.VISIBLE);

			upsellTitle.setText(DisplayUtils.getString(R.string.payment_package_want_to_sale_faster));
			upsellTitle.setVisibility(View.VISIBLE);

			upsellDescription.setText(DisplayUtils.getString(R.string.payment_flow_package_feature_ad_upsell));
			upsellDescription.setVisibility(View.VISIBLE);

			txtLater.setVisibility(View.VISIBLE);
		} else {
			llAfterPosting.setVisibility(View.GONE);
			upsellTitle.setVisibility(View.GONE);
			upsellDescription.setVisibility(View.GONE);
			txtLater.setVisibility(View.GONE);
		}
		
		// With a bundle the wallet widget is hidden even if a wallet event showed it earlier.
		if(paymentContext.userHasBundleAvailable()) {
			upsellTitle.setText(DisplayUtils.getString(R.string.payment_package_available_features));
			upsellTitle.setVisibility(View.VISIBLE);
			upsellDescription.setVisibility(View.GONE);
			layoutWalletWidgetContainer.setVisibility(View.GONE);
		} else if (paymentContext.getWallet() != null) {
			upsellDescription.setVisibility(View.GONE);
			upsellTitle.setText(DisplayUtils.getString(R.string.payment_package_feature_with_coins_and_feature));
		}
	}

	@Override
	public void setActionBar(ActionBar actionBar) {
		super.setActionBar(actionBar);

		actionBar.setTitle(R.string.myads_feature_ad);

		// From My Ads the home arrow is shown as a back icon. Other origins unlock the menu
		// instead.
		if (PurchaseOrigin.FROM_MYADS.equals(paymentContext.getOrigin())) {
			actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
		} else {
			unlockMenu();
		}
	}

	/**
	 * The progress dialog is shown first, so each early return below must hide it again.
	 */
	public void requestProductsPackages() {
		DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.connecting));

		ResolvedLocation location = paymentContext.getLocation();
		Integer categoryId = paymentContext.getCategoryLevel2();
		
		// A missing location returns without logging. Missing parts of it, or a missing category,
		// are reported to CrashReporter.
		if(location == null){
			DialogHelper.hideProgressDialog(getActivity());
			return;
		}
	
		Country country = location.getCountry();
		State state = location.getState();
		City city = location.getCity();
		
		if (country == null || state == null || city == null || categoryId == null) {
			String message = "Error: Category or Location is null.";
			CrashReporter.logMessage("Category or Location is null at requestProductsPackages(): " + message);
			DialogHelper.hideProgressDialog(getActivity());
			return;
		}

		jarvisApi.getProductsPackages(location.getCountry().getId(), location.getState().getId(), location.getCity().getId(), categoryId, productsPackagesCallId, generateProductsPackagesCallback());
	}

	public Callback<List<ProductsPackage>> generateProductsPackagesCallback() {
		return new Callback<List<ProductsPackage>>() {

			@Override
			public void success(List<ProductsPackage> productsPackages, Response response) {
				// The callback's parameter shadows the field, so the field is named through the
				// outer instance. It is cleared in place because the adapter holds this same list
				// object.
				PaymentFlowPackagesFragment.this.productsPackages.clear();

				if(productsPackages != null) {
					// Sorting uses ProductsPackage's natural order, and order indexes count only
					// kept packages. With a non-bumpable item and sorted [one-time A, B, C], B
					// gets 0 and C gets 1.
					Collections.sort(productsPackages);

					int index = 0;

					for (ProductsPackage productsPackage : productsPackages) {
						// One-time packages only apply to items that can be bumped
						if (productsPackage.isOneTime() && !paymentContext.isItemBumpable()) {
							continue;
						}

						productsPackage.setOrder(index++);
						PaymentFlowPackagesFragment.this.productsPackages.add(productsPackage);
					}
				}
				// The adapter is notified even when the response is null, so an empty list is
				// shown.
				productsPackagesAdapter.notifyDataSetChanged();
				PendingPaymentManager.fitListViewToContent(packagesListView);

				DialogHelper.hideProgressDialog(getActivity());
			}

			@Override
			public void failure(RetrofitError error) {
				showNetworkError(error);
				DialogHelper.hideProgressDialog(getActivity());
			}
		};
	}

	private void selectProduct(ProductsPackage selectedPackage) {
		// Choosing a package resets the coins package and both transaction ids, so nothing from an
		// earlier choice carries over.
		paymentContext.setSelectedProductsPackage(selectedPackage);
		paymentContext.setSelectedCoinsPackage(null);
		paymentContext.setPackageTransactionId(null);
		paymentContext.setCoinsTransactionId(null);

		// Without an item id the payment is stored as pending; with one, the package is tracked as
		// ready.
		if(paymentContext.getItemId() == null) {
			PendingPaymentManager.storePayment(paymentContext, false);
		} else {
			Tracking.trackPackageReady(paymentContext);
		}

		// Three cases. If in-app is known to be available, go straight on. If in-app is allowed
		// but not yet checked (null), query Play and let the listener continue. Otherwise,
		// including a known false, go straight on.
		if(isAvailable(paymentContext.getPackagesPaymentsConfiguration())
                && paymentContext.getInAppAvailableOnPackage() != null
                && paymentContext.getInAppAvailableOnPackage()) {
			goToNextStep();
		} else if (isAvailable(paymentContext.getPackagesPaymentsConfiguration())
                && paymentContext.getInAppAvailableOnPackage() == null) {

			// This dialog stays up until the inventory listener hides it.
			DialogHelper.showProgress(getActivity(), null, getString(R.string.connecting));

			// In-app SKU of the selected package
			List<String> inventoryItemList = new ArrayList<>(1);
			// The SKU is the prefix plus the package config id, so id 12 gives
			// "midas.package_id.12". The listener looks up the same string.
			inventoryItemList.add(String.valueOf("midas.package_id." + paymentContext.getSelectedProductsPackage().getConfig().getId()));

			((PaymentActivity)getActivity()).getIabHelper().flagEndAsync();
			((PaymentActivity)getActivity()).getIabHelper().queryInventoryAsync(true, inventoryItemList, gotInventoryListener);
		} else  {
			goToNextStep();
		}
	}

	/**
	 * Bundles skip the payment steps. The confirmation screen finds the bundle by the package id
	 * carried on this otherwise empty ProductsPackage, and coins are turned off.
	 */
	private void selectBundle(BundleProductsPackage selectedBundle) {
		ProductsPackage selectedPackage = new ProductsPackage();
		selectedPackage.setId(selectedBundle.getPackageId());
		
		paymentContext.setSelectedProductsPackage(selectedPackage);
		paymentContext.setVASPurchaseWithCoins(false);
		
		showOverlayFragment(new PaymentFlowConfirmationFragment());
	}

	/**
	 * Coins are checked first. With enough coins the flow goes to confirmation with method id 7.
	 * Without enough coins it goes to the payment type screen.
	 */
	private void goToNextStep() {
		if (isPaymentWithCoinsEnabled()) {
			if (paymentActivity.hasEnoughCoins()) {
				paymentContext.setVASPurchaseWithCoins(true);
				paymentContext.setPaymentMethodId(7);

				Tracking.trackSelectPackage(paymentContext);

				showOverlayFragment(new PaymentFlowConfirmationFragment());
			} else {
				paymentContext.setVASPurchaseWithCoins(false);

				Tracking.trackSelectPackage(paymentContext);

				slideNextFragment(new PaymentFlowPaymentTypeFragment());
			}
		} else if(isAvailable(paymentContext.getPackagesPaymentsConfiguration())
                && paymentContext.getInAppAvailableOnPackage() != null
				&& paymentContext.getInAppAvailableOnPackage()) {
			paymentContext.setVASPurchaseWithCoins(false);

			Tracking.trackSelectPackage(paymentContext);

			slideNextFragment(new PaymentFlowPaymentMethodFragment());
		} else {
			paymentContext.setVASPurchaseWithCoins(false);
			paymentContext.setPaymentMethodId(2);

			Tracking.trackSelectPackage(paymentContext);
            Tracking.trackSelectPaymentMethod(paymentContext);

            paymentActivity.proceedToPayment();
		}
	}

	/**
	 * Returns false without an attached activity or a configuration. Otherwise it needs Play
	 * services, finished in-app billing setup and payment method 6 in the configuration.
	 */
	public boolean isAvailable(PaymentsConfiguration paymentsConfiguration) {
		if (getActivity() == null || paymentsConfiguration == null) {
			return false;
		}

		return isGooglePlayAvailable() && ((PaymentActivity) getActivity()).isIabSetupDone()
				&& paymentsConfiguration.hasPaymentMethod(6);
	}

	private boolean isGooglePlayAvailable() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(LeChuckApplication.getAppContext());
		return status == ConnectionResult.SUCCESS;
	}

	private boolean isPaymentWithCoinsEnabled() {
		// Requires a selected package with a config, which selectProduct provides before
		// goToNextStep runs. The wallet also has to be enabled in ApptimizeExperiments and present
		// in the context.
		return (ApptimizeExperiments.isWalletEnabled() && paymentContext.getWallet() != null && paymentContext.getSelectedProductsPackage().getConfig().getCoinPrice() != null);
	}



    /**
     * Every path records an availability flag, hides the progress dialog and calls goToNextStep.
     * So the flow continues even when the query fails.
     */
    private IabHelper.QueryInventoryFinishedListener getQueryInventoryFinishedListener() {
        return new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                GrogLog.logInfo("Query inventory finished.");

                // Without an IAB helper, in-app is marked unavailable and the result is not read.
                if(((PaymentActivity)getActivity()).getIabHelper() == null){
                    paymentContext.setInAppAvailableOnPackage(false);
                    DialogHelper.hideProgressDialog(paymentActivity);
                    goToNextStep();
                    return;
                }


                if (result.isFailure()) {
                    GrogLog.logError("Failed to query inventory: " + result);
                    paymentContext.setInAppAvailableOnPackage(false);
                    DialogHelper.hideProgressDialog(paymentActivity);
                    goToNextStep();
                }
                else {
                    GrogLog.logInfo("Query inventory was successful.");
                    // In-app is available only if Play returned details for the exact SKU that was
                    // queried.
                    if(inventory.getSkuDetails("midas.package_id." + paymentContext.getSelectedProductsPackage().getConfig().getId()) != null){
                        paymentContext.setInAppAvailableOnPackage(true);
                    } else {
                        paymentContext.setInAppAvailableOnPackage(false);
                    }

                    DialogHelper.hideProgressDialog(paymentActivity);
                    goToNextStep();
                }
            }
        };
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// From My Ads, home closes the payment activity. From posting, it falls through to
				// the base class. Any other origin slides back and consumes the event.
				if (PurchaseOrigin.FROM_MYADS.equals(paymentContext.getOrigin())) {
					paymentActivity.finish();
				} else if (!PurchaseOrigin.FROM_POSTING.equals(paymentContext.getOrigin())) {
					slidePreviousFragment();
					return true;			
				}
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * "Later" opens the profile on My Ads and closes the payment activity, so the flow cannot be
	 * returned to with back.
	 */
	private void featureLater() {
		Intent intent = NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS);
		startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.payment_flow_feature_later:
				featureLater();
				break;
		}
		
	}

}
