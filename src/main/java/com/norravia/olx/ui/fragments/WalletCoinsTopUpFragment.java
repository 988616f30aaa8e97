/*
 * Shows the wallet's coin total and a list of coin packages for the user's resolved country, marks
 * one package as recommended, and decides what follows once the user picks one. The host
 * PaymentActivity supplies a PaymentContext that holds all flow state: the selected product and
 * coins package, the cached coins payments configuration and the in-app availability flag. Picking
 * a package stores it, fetches the payments configuration if none is cached, then calls
 * showNextFragment. That method either starts an in-app inventory query, whose listener records
 * availability and calls it again, or slides to the payment method screen, or ends the flow.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.norravia.grog.model.billing.IabHelper;
import com.norravia.grog.model.billing.IabResult;
import com.norravia.grog.model.billing.Inventory;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.payments.CoinsPackage;
import com.norravia.olx.api.jarvis.model.payments.PaymentsConfiguration;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.PaymentActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.GrogLog;
import unnamed.CoinsPackagesAdapter;
import unnamed.DialogHelper;
import unnamed.UserSession;
import unnamed.Tracking;
import unnamed.RecyclerDividerDecoration;
import unnamed.TooltipPopup2;

/**
 * Fragment that shows the amount of the wallet's coins and the coins packages that the user can choose to
 * top-up its wallet
 *
 */
public class WalletCoinsTopUpFragment extends BaseFragment {

    private RecyclerView packagesList;
    private TextView txtWalletCounter;
    private ImageButton btnWalletHint;
    private CoinsPackagesAdapter adapter;
    /**
     * Set in onActivityCreated; every callback and listener below reads them, so they must not run
     * before that.
     */
    private PaymentContext paymentContext;
    private PaymentActivity paymentActivity;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Each id pairs this fragment with a call type, so responses reach the callbacks registered in
     * onStart.
     */
    private CallId coinsPackagesCallId = new CallId(this, CallType.PRODUCTS_PAYMENTS_CONFIGURATION);
    private CallId coinsPaymentsConfigurationCallId = new CallId(this, CallType.COINS_PAYMENTS_CONFIGURATION);

    /**
     * Handles the inventory query started by showNextFragment. Every path sets the availability
     * flag to a non-null value before calling showNextFragment again, so that second call never
     * reaches the query branch and cannot loop.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            GrogLog.logInfo("Query inventory finished.");
            // Without a billing helper, in-app purchase is recorded as unavailable and the flow
            // moves on.
            if (paymentActivity.getIabHelper() == null) {
                paymentContext.setInAppAvailableOnCoinsPackage(false);
                showNextFragment();
                return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                GrogLog.logError("Failed to query inventory: " + result);
                paymentContext.setInAppAvailableOnCoinsPackage(false);
                showNextFragment();
                return;
            }

            GrogLog.logInfo("Query inventory was successful.");
            // The SKU is the fixed prefix plus the selected package's config id, the same string
            // queried in showNextFragment; id 15 gives "midas.coins_package_id.15". Sku details
            // exist only if the store returned that product.
            if (inventory.getSkuDetails("midas.coins_package_id." + paymentContext.getSelectedCoinsPackage().getConfig().getId()) != null) {
                paymentContext.setInAppAvailableOnCoinsPackage(true);
            } else {
                paymentContext.setInAppAvailableOnCoinsPackage(false);
            }

            // Hides the progress dialog that showNextFragment opened before the query.
            DialogHelper.hideProgressDialog(paymentActivity);
            showNextFragment();
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_coins_topup, container, false);

        // Needed for onOptionsItemSelected to receive the home arrow press.
        setHasOptionsMenu(true);

        packagesList = (RecyclerView) view.findViewById(R.id.wallet_top_up_packages);
        txtWalletCounter = (TextView) view.findViewById(R.id.wallet_top_up_show_available_coins);
        btnWalletHint = (ImageButton) view.findViewById(R.id.wallet_top_up_package_show_hint);

        packagesList.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getContext());
        packagesList.addItemDecoration(new RecyclerDividerDecoration(getContext()));
        packagesList.setLayoutManager(linearLayoutManager);

        // Shows the wallet hint tooltip anchored to the button that was tapped.
        btnWalletHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TooltipPopup2 tooltipPopup = new TooltipPopup2(getContext(), getString(R.string.wallet_hint_tutorial));
                tooltipPopup.show(btnWalletHint);
            }
        });


        lockMenu();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is a PaymentActivity; any other host throws ClassCastException.
        paymentActivity = (PaymentActivity) getActivity();
        paymentContext = paymentActivity.getPaymentContext();
        // Without a wallet a dash is shown instead of a coin count.
        if (paymentContext.getWallet() == null) {
            txtWalletCounter.setText("-");
        } else {
            txtWalletCounter.setText(String.valueOf(paymentContext.getWallet().getTotalCoins()));
        }
        // Called after paymentActivity is set, because the request opens its progress dialog on
        // that activity.
        requestCoinsPackages();
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);

        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
        actionBar.setTitle(R.string.wallet_top_up_title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
        // The callbacks are registered only between onStart and onStop.
        jarvisApi.registerCallback(coinsPackagesCallId, generateCoinsPackagesCallback());
        jarvisApi.registerCallback(coinsPaymentsConfigurationCallId, generatePaymentsConfigurationCallback());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        jarvisApi.unregisterCallback(coinsPackagesCallId);
        jarvisApi.unregisterCallback(coinsPaymentsConfigurationCallId);
        super.onStop();
    }

    /**
     * Creates the callback needed to retrieve available coins packages' data
     *
     * @return callback instance
     */
    public Callback<List<CoinsPackage>> generateCoinsPackagesCallback() {
        return new Callback<List<CoinsPackage>>() {
            @Override
            public void success(List<CoinsPackage> coinsPackages, Response response) {
                // Recommendation flags are set before the adapter is built, so the list shows them
                // from the start.
                checkSuggestedPackage(coinsPackages);
                adapter = new CoinsPackagesAdapter(coinsPackages);
                adapter.setListener(getPackageSelectedListener());
                packagesList.setAdapter(adapter);
                // Closes the progress dialog opened in requestCoinsPackages, on success or
                // failure.
                DialogHelper.hideProgressDialog(paymentActivity);
            }

            @Override
            public void failure(RetrofitError error) {
                showNetworkError(error);
                DialogHelper.hideProgressDialog(paymentActivity);
            }
        };
    }

    /**
     * If a product was already selected pick the first package that has quantity equals or greater than
     * the missing coins quantity
     *
     * @param coinsPackages list of available coins packages
     */
    private void checkSuggestedPackage(List<CoinsPackage> coinsPackages) {
        if (paymentContext.getSelectedProductsPackage() != null) {
            // Coins still missing equal the product's coin price minus the coins the user has. For
            // a price of 120 with 50 remaining, 70 are missing; with package quantities 50, 100
            // and 200 only the 100 package is flagged. Every package is reset first, so at most
            // one is recommended, and none if no package is large enough. Without a selected
            // product the flags are left as they are.
            int remaining = paymentContext.getSelectedProductsPackage().getConfig().getCoinPrice().intValue() - paymentContext.getRemainingCoins();
            boolean found = false;
            for (CoinsPackage coinsPackage : coinsPackages) {
                coinsPackage.getConfig().setRecommended(false);
                if (!found && coinsPackage.getConfig().getQuantity() >= remaining) {
                    coinsPackage.getConfig().setRecommended(true);
                    found = true;
                }
            }
        }
    }

    /**
     * Requests the list of coins packages for the country obtained from the resolved location
     */
    private void requestCoinsPackages() {
        // Without a location or country no request is made and no progress is shown, so the list
        // stays empty.
        ResolvedLocation resolvedLocation = UserSession.getResolvedLocation();
        if (resolvedLocation != null && resolvedLocation.getCountry() != null) {
            Country country = resolvedLocation.getCountry();
            DialogHelper.showProgress(paymentActivity, null, getString(R.string.connecting));
            jarvisApi.getCoinsPackages(country.getId(), true, coinsPackagesCallId, generateCoinsPackagesCallback());
        }
    }

    /**
     * Retrieves the item selection listener that will act when a coins package is selected on the list
     *
     * @return the listener instance
     */
    private CoinsPackagesAdapter.CoinsPackageListener getPackageSelectedListener() {
        return new CoinsPackagesAdapter.CoinsPackageListener() {
            @Override
            public void packageSelected(CoinsPackage coinsPackage) {
                // Clears any coins transaction id left from an earlier selection before tracking
                // the new choice.
                paymentContext.setSelectedCoinsPackage(coinsPackage);
                paymentContext.setCoinsTransactionId(null);
                Tracking.trackSelectCoinsPackage(paymentContext);
                // The configuration is fetched once and cached in the payment context, so later
                // selections skip the request.
                if (paymentContext.getCoinsPaymentsConfiguration() == null) {
                    getPaymentsConfigurations();
                } else {
                    showNextFragment();
                }
            }
        };
    }

    /**
     * Instantiates and shows the next fragment on the payment flow
     */
    private void showNextFragment() {
        // The query runs only when in-app purchase is possible and availability for this package
        // is still unknown. A known true goes to the payment method screen, and anything else ends
        // the flow.
        if (isAvailable(paymentContext.getCoinsPaymentsConfiguration()) && paymentContext.getInAppAvailableOnCoinsPackage() == null) {
            DialogHelper.showProgress(paymentActivity, null, getString(R.string.connecting));
            List<String> skuList = new ArrayList<String>(1);
            // The query asks only for the one SKU built from the selected package id.
            skuList.add(String.valueOf("midas.coins_package_id." + paymentContext.getSelectedCoinsPackage().getConfig().getId()));
            paymentActivity.getIabHelper().flagEndAsync();
            paymentActivity.getIabHelper().queryInventoryAsync(true, skuList, mGotInventoryListener);
        } else if (paymentContext.getInAppAvailableOnCoinsPackage() != null && paymentContext.getInAppAvailableOnCoinsPackage()) {
            slideNextFragment(new PaymentFlowPaymentMethodFragment());
        } else {
            // Fallback when in-app purchase is unavailable or unknown: payment method id 2 is
            // recorded and the activity finishes the flow.
            paymentContext.setPaymentMethodId(2);
            paymentActivity.finishPaymentFlow();
        }
    }

    /**
     * Generates the request to obtain the payments configuration for the country and the user
     * defined on the {@link PaymentContext}
     */
    private void getPaymentsConfigurations() {
        // The country is read from the payment context's location, not from the session's resolved
        // location used for the package list.
        int countryId = paymentContext.getLocation().getCountry().getId();
        DialogHelper.showProgress(paymentActivity, null, getString(R.string.connecting));
        jarvisApi.getCoinsPaymentsConfiguration(countryId, paymentContext.getUserId(), coinsPaymentsConfigurationCallId, generatePaymentsConfigurationCallback());
    }

    /**
     * Creates the callback needed to retrieve available payments configurations for the package
     * selected
     *
     * @return callback instance
     */
    private Callback<PaymentsConfiguration> generatePaymentsConfigurationCallback() {
        return new Callback<PaymentsConfiguration>() {
            @Override
            public void success(PaymentsConfiguration paymentsConfiguration, Response response) {
                // The configuration must be stored before showNextFragment, because isAvailable
                // reads it from the context.
                paymentContext.setCoinsPaymentsConfiguration(paymentsConfiguration);
                DialogHelper.hideProgressDialog(paymentActivity);
                showNextFragment();
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the dialog is closed and the user stays on the list; selecting a package
                // again retries, since no configuration is cached.
                DialogHelper.hideProgressDialog(paymentActivity);
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow steps back to the previous fragment of the flow.
        if (id == android.R.id.home) {
            slidePreviousFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param paymentsConfiguration the payments configuration for this package
     * @return true if the in-app payment is available
     */
    public boolean isAvailable(PaymentsConfiguration paymentsConfiguration) {
        // All three checks must pass; they are evaluated in order and stop at the first false, so
        // the payment method 6 check runs only once Play services and billing setup are ready. The
        // configuration passed in must not be null.
        return isGooglePlayAvailable()
                && ((PaymentActivity) getContext()).isIabSetupDone()
                && paymentsConfiguration.hasPaymentMethod(6);
    }

    /**
     * Checks if Google Play Services are available
     *
     * @return true if Google Play Services are available
     */
    private boolean isGooglePlayAvailable() {
        // Only the SUCCESS result code counts as available; every other status returns false.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(LeChuckApplication.getAppContext()) ==
                ConnectionResult.SUCCESS;
    }
}
