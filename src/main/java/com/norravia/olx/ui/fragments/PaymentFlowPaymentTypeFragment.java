/*
 * Shows the selected product package's price and the user's coin balance, and lets the user either
 * pay for the package directly or first pick a coin package to top up. When the activity is
 * created, it fetches the coin packages for the session's country and lists up to four of those
 * that cover the missing coins. Either choice clears earlier transaction state in the shared
 * PaymentContext and makes sure the matching payments configuration is loaded. Then
 * showNextFragment checks whether in-app billing is available, querying the billing inventory when
 * no answer is stored and caching that answer in the context. It either moves on to the payment
 * method screen or tells PaymentActivity that in-app payment is unavailable. Network callbacks are
 * attached in onStart and removed in onStop.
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
import android.widget.RelativeLayout;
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
import com.norravia.olx.api.jarvis.model.payments.PackageConfig;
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

import unnamed.CoinsPackagesAdapter;
import unnamed.DeviceInfo;
import unnamed.GrogLog;
import unnamed.DialogHelper;
import unnamed.RecyclerDividerDecoration;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import unnamed.TooltipPopup2;
import unnamed.UserSession;

public class PaymentFlowPaymentTypeFragment extends BaseFragment {
    private RecyclerView coinsPackagesList;
    private LinearLayoutManager linearLayoutManager;

    private CoinsPackagesAdapter coinsPackagesAdapter;
    private PaymentContext paymentContext;
    private TextView checkoutPrice;
    private TextView txtCoinsLeft;
    private TextView txtWalletCounter;
    private ImageButton btnWalletHint;
    /**
     * Each request type has its own CallId, so onStart can attach a callback to it and onStop can
     * detach it. The requests below pass these same ids.
     */
    private CallId coinsPackagesCallId = new CallId(this, CallType.COINS_PACKAGES);
    private CallId productsPaymentsConfigurationCallId = new CallId(this, CallType.PRODUCTS_PAYMENTS_CONFIGURATION);
    private CallId coinsPaymentsConfigurationCallId = new CallId(this, CallType.COINS_PAYMENTS_CONFIGURATION);

    private PaymentActivity paymentActivity;
    private RelativeLayout layoutMoneyContainer;

    /**
     * Binds the views and gives the coin package list a linear layout with dividers. Tapping the
     * money container starts direct payment through getCheckoutClickListener.
     */
    @Override public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_flow_payment_type, container, false);
        setHasOptionsMenu(true);
        coinsPackagesList = (RecyclerView) rootView.findViewById(R.id.payment_flow_payment_type_coins);
        checkoutPrice = (TextView) rootView.findViewById(R.id.payment_flow_payment_type_checkout_price);
        txtCoinsLeft = (TextView) rootView.findViewById(R.id.payment_flow_package_price_additional);
        txtWalletCounter = (TextView) rootView.findViewById(R.id.payment_flow_available_coins);
        btnWalletHint = (ImageButton) rootView.findViewById(R.id.payment_payment_flow_package_show_hint);
        layoutMoneyContainer = (RelativeLayout) rootView.findViewById(R.id.payment_flow_payment_type_money_container);

        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        coinsPackagesList.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getContext());
        coinsPackagesList.addItemDecoration(new RecyclerDividerDecoration(getContext()));
        coinsPackagesList.setLayoutManager(linearLayoutManager);
        layoutMoneyContainer.setOnClickListener(getCheckoutClickListener());
        lockMenu();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a PaymentActivity, or the cast throws. Its PaymentContext holds the
        // state that the whole payment flow shares.
        paymentActivity = (PaymentActivity) getActivity();
        paymentContext = paymentActivity.getPaymentContext();

        PackageConfig packageConfig = paymentContext.getSelectedProductsPackage().getConfig();

        // The price is formatted as an integer and placed between the package's pre-currency and
        // post-currency strings by the format resource.
        String price = DeviceInfo.getIntegerFormat().format(packageConfig.getPrice());
        checkoutPrice.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_price_format), packageConfig.getPreCurrency(), price, packageConfig.getPostCurrency()));


        // The shortfall is shown only when a wallet is known and the package costs more coins than
        // it holds. For example, a 50-coin package with a wallet of 20 shows 30 missing. Otherwise
        // the label keeps the visibility set by the layout.
        long coinPrice = paymentContext.getSelectedProductsPackage().getConfig().getCoinPrice();
        if (paymentContext.getWallet() != null && coinPrice > paymentContext.getWallet().getTotalCoins()) {
            txtCoinsLeft.setText(String.format(DisplayUtils.getResources().getString(R.string.payment_flow_missing_coins),
                    coinPrice - paymentContext.getWallet().getTotalCoins()));

            txtCoinsLeft.setVisibility(View.VISIBLE);
        }

        // Without a loaded wallet, the counter shows a dash instead of a number.
        if (paymentContext.getWallet() == null) {
            txtWalletCounter.setText("-");
        } else {
            txtWalletCounter.setText(String.valueOf(paymentContext.getWallet().getTotalCoins()));
        }

        btnWalletHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TooltipPopup2 popup = new TooltipPopup2(getContext(), getString(R.string.wallet_hint_tutorial));
                popup.show(btnWalletHint);
            }
        });

        // Loading the package list starts last, after every view it touches has been bound.
        requestCoinsPackages();
    }

    /**
     * Reads the activity and context again here, so the title can be built from the selected
     * package name whenever this is called. The title is the wallet feature label, a space, and
     * that name.
     */
    @Override public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
        paymentActivity = (PaymentActivity) getActivity();
        paymentContext = paymentActivity.getPaymentContext();
        actionBar.setTitle(getString(R.string.wallet_feature) + " " + paymentContext.getSelectedProductsPackage().getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with the unregister calls in onStop, so each callback is
        // attached only while the fragment is started.
        jarvisApi.registerCallback(coinsPackagesCallId, generateCoinsPackagesCallback());
        jarvisApi.registerCallback(coinsPaymentsConfigurationCallId, generateCoinsPaymentsConfigurationCallback());
        jarvisApi.registerCallback(productsPaymentsConfigurationCallId, generateProductsPaymentsConfigurationCallback());
    }

    @Override
    public void onStop() {
        jarvisApi.unregisterCallback(coinsPackagesCallId);
        jarvisApi.unregisterCallback(coinsPaymentsConfigurationCallId);
        jarvisApi.unregisterCallback(productsPaymentsConfigurationCallId);
        super.onStop();
    }

    /**
     * On success, the filtered list goes into a new adapter, and each row's selection goes to
     * getPackageSelectedListener. Both paths close the progress dialog opened by
     * requestCoinsPackages.
     */
    public Callback<List<CoinsPackage>> generateCoinsPackagesCallback() {
        return new Callback<List<CoinsPackage>>() {
            @Override
            public void success(List<CoinsPackage> coinsPackages, Response response) {
                List<CoinsPackage> packagesWithoutCoinsUsed = removeNotUsablePackages(coinsPackages);

                coinsPackagesAdapter = new CoinsPackagesAdapter(packagesWithoutCoinsUsed);
                coinsPackagesAdapter.setListener(getPackageSelectedListener());
                coinsPackagesList.setAdapter(coinsPackagesAdapter);
                DialogHelper.hideProgressDialog(getActivity());
            }

            @Override
            public void failure(RetrofitError error) {
                showNetworkError(error);
                DialogHelper.hideProgressDialog(getActivity());
            }
        };
    }

    /**
     * Keeps only the packages whose coin quantity covers the gap between the product package's
     * coin price and the remaining coins, in the order received, and clears their recommended
     * flag. For example, a price of 50 with 20 coins left gives 30 missing: a 25-coin package is
     * dropped, while 30-coin and 100-coin packages are kept. If the remaining coins exceed the
     * price, the gap is negative and every package passes. The flag is changed on the passed
     * package objects themselves.
     */
    private List<CoinsPackage> removeNotUsablePackages(List<CoinsPackage> coinsPackages) {
        int coinsMissing = (int) (paymentContext.getSelectedProductsPackage().getConfig().getCoinPrice() -
                paymentContext.getRemainingCoins());
        List<CoinsPackage> availablePackages = new ArrayList<>(coinsPackages.size());

        for (CoinsPackage pack : coinsPackages) {
            if (pack.getConfig().getQuantity() >= coinsMissing) {
                pack.getConfig().setRecommended(false);
                availablePackages.add(pack);
            }
        }

        //show max 4 coins packages
        if (availablePackages.size() >= 4) {
            // subList returns a view backed by availablePackages, not a copy. Only the first four
            // kept packages are shown.
            availablePackages = availablePackages.subList(0, 4);
        } else {
            availablePackages = availablePackages.subList(0, availablePackages.size());
        }

        return availablePackages;
    }

    /**
     * When the session has no resolved country, nothing is requested and no progress dialog
     * appears, so the list stays without an adapter.
     */
    private void requestCoinsPackages() {
        ResolvedLocation location = UserSession.getResolvedLocation();

        if (location != null && location.getCountry() != null) {

            Country country = location.getCountry();

            DialogHelper.showProgress(getActivity(), null, getString(R.string.connecting));
            jarvisApi.getCoinsPackages(country.getId(), false, coinsPackagesCallId, generateCoinsPackagesCallback());
        }
    }

    /**
     * Direct payment clears the transaction ids and any coin package left from an earlier choice
     * and marks the purchase as not using coins. showNextFragment then takes the bundle branch if
     * a bundle package is selected, and the products package branch otherwise. The products
     * configuration is fetched only when the context lacks it, and its success callback continues
     * into showNextFragment.
     */
    private View.OnClickListener getCheckoutClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentContext.setPackageTransactionId(null);
                paymentContext.setCoinsTransactionId(null);
                paymentContext.setSelectedCoinsPackage(null);
                paymentContext.setVASPurchaseWithCoins(false);
                Tracking.trackSelectPaymentType(paymentContext);
                if (paymentContext.getPackagesPaymentsConfiguration() == null) {
                    getProductsPackagesPaymentsConfigurations();
                } else {
                    showNextFragment();
                }
            }
        };
    }

    /**
     * The coin top-up path records the chosen coin package and flags the purchase as made with
     * coins, which sends showNextFragment down its coin package branch. The tracking calls run
     * after the context is updated, so they receive the new selection.
     */
    private CoinsPackagesAdapter.CoinsPackageListener getPackageSelectedListener() {
        return new CoinsPackagesAdapter.CoinsPackageListener() {
            @Override
            public void packageSelected(CoinsPackage coinsPackage) {
                paymentContext.setPackageTransactionId(null);
                paymentContext.setSelectedCoinsPackage(coinsPackage);
                paymentContext.setCoinsTransactionId(null);
                paymentContext.setVASPurchaseWithCoins(true);
                Tracking.trackSelectPaymentType(paymentContext);
                Tracking.trackStartTopUp(paymentContext);
                Tracking.trackSelectCoinsPackage(paymentContext);

                if (paymentContext.getCoinsPaymentsConfiguration() == null) {
                    getCoinsPackagesPaymentsConfigurations();
                } else {
                    showNextFragment();
                }
            }
        };
    }

    /**
     * Chooses one of three branches by what is selected, checking in this order: coin package,
     * then bundle package, then the products package. In each branch, a configuration without
     * in-app billing fails at once. A null availability flag starts an inventory query, and the
     * query's listener stores a flag and calls this method again. A stored flag either advances to
     * PaymentFlowPaymentMethodFragment or reports unavailability.
     */
    private void showNextFragment() {
        if (paymentContext.getSelectedCoinsPackage() != null) {
            if (!isAvailable(paymentContext.getCoinsPaymentsConfiguration())) {
                paymentActivity.onInAppPaymentUnavailable();
            } else if (paymentContext.getInAppAvailableOnCoinsPackage() == null) {
                DialogHelper.showProgress(getActivity(), null, getString(R.string.connecting));
                List<String> productIds = new ArrayList<>(1);
                // The product id is a fixed prefix plus the coin package's config id.
                // processGoogleInAppInventory builds the same string to look it up.
                productIds.add(String.valueOf("midas.coins_package_id." + paymentContext.getSelectedCoinsPackage().getConfig().getId()));
                ((PaymentActivity) getActivity()).getIabHelper().flagEndAsync();
                ((PaymentActivity) getActivity()).getIabHelper().queryInventoryAsync(true, productIds, gotInventoryListener);
            } else {
                if (paymentContext.getInAppAvailableOnCoinsPackage()) {
                    slideNextFragment(new PaymentFlowPaymentMethodFragment());
                } else {
                    paymentActivity.onInAppPaymentUnavailable();
                }
            }
        } else if (paymentContext.getSelectedBundlePackage() != null) {
            if (!isAvailable(paymentContext.getBundlesPaymentsConfiguration())) {
                paymentActivity.onInAppPaymentUnavailable();
            } else if (paymentContext.getInAppAvailableOnBundlePackage() == null) {
                DialogHelper.showProgress(getActivity(), null, getString(R.string.connecting));
                List<String> productIds = new ArrayList<>(1);
                // Unlike the other two branches, the bundle id comes from the package itself, not
                // from its config.
                productIds.add(String.valueOf("midas.bundle_package_id." + paymentContext.getSelectedBundlePackage().getId()));

                ((PaymentActivity) getActivity()).getIabHelper().flagEndAsync();
                ((PaymentActivity) getActivity()).getIabHelper().queryInventoryAsync(true, productIds, gotInventoryListener);
            } else {
                if (paymentContext.getInAppAvailableOnBundlePackage()) {
                    slideNextFragment(new PaymentFlowPaymentMethodFragment());
                } else {
                    paymentActivity.onInAppPaymentUnavailable();
                }
            }
        } else {
            if (!isAvailable(paymentContext.getPackagesPaymentsConfiguration())) {
                paymentActivity.onInAppPaymentUnavailable();
            } else if (paymentContext.getInAppAvailableOnPackage() == null) {
                DialogHelper.showProgress(getActivity(), null, getString(R.string.connecting));
            List<String> productIds = new ArrayList<>(1);
            // Products packages use the config id, the same id that processGoogleInAppInventory
            // looks up.
            productIds.add(String.valueOf("midas.package_id." + paymentContext.getSelectedProductsPackage().getConfig().getId()));
                ((PaymentActivity) getActivity()).getIabHelper().flagEndAsync();
                ((PaymentActivity) getActivity()).getIabHelper().queryInventoryAsync(true, productIds, gotInventoryListener);
            } else {
                if (paymentContext.getInAppAvailableOnPackage()) {
                    slideNextFragment(new PaymentFlowPaymentMethodFragment());
                } else {
                    paymentActivity.onInAppPaymentUnavailable();
                }
            }
        }
    }

    /**
     * Uses the country from the context's location, not the session location that
     * requestCoinsPackages uses, together with the user id. The dialog shown here is hidden by the
     * configuration callback.
     */
    private void getCoinsPackagesPaymentsConfigurations() {
        int countryId = paymentContext.getLocation().getCountry().getId();

        DialogHelper.showProgress(getActivity(), null, getString(R.string.connecting));
        jarvisApi.getCoinsPaymentsConfiguration(countryId, paymentContext.getUserId(),
                coinsPaymentsConfigurationCallId, generateCoinsPaymentsConfigurationCallback());
    }

    public void getProductsPackagesPaymentsConfigurations() {
        int countryId = paymentContext.getLocation().getCountry().getId();

        DialogHelper.showProgress(getActivity(), null, getString(R.string.connecting));
        jarvisApi.getPackagesPaymentsConfiguration(countryId, paymentContext.getUserId(),
                productsPaymentsConfigurationCallId, generateProductsPaymentsConfigurationCallback());
    }

    /**
     * Storing the configuration in the context lets later selections skip this request before the
     * flow continues. On failure, only the dialog is closed and the user stays on this screen.
     */
    private Callback<PaymentsConfiguration> generateCoinsPaymentsConfigurationCallback() {
        return new Callback<PaymentsConfiguration>() {
            @Override
            public void success(PaymentsConfiguration paymentsConfiguration, Response response) {
                paymentContext.setCoinsPaymentsConfiguration(paymentsConfiguration);
                DialogHelper.hideProgressDialog(getActivity());
                showNextFragment();
            }

            @Override
            public void failure(RetrofitError error) {
                DialogHelper.hideProgressDialog(getActivity());
            }
        };
    }

    /**
     * Same flow as the coins configuration callback, but it stores the products package
     * configuration used by direct checkout.
     */
    private Callback<PaymentsConfiguration> generateProductsPaymentsConfigurationCallback() {
        return new Callback<PaymentsConfiguration>() {
            @Override
            public void success(PaymentsConfiguration paymentsConfiguration, Response response) {
                paymentContext.setPackagesPaymentsConfiguration(paymentsConfiguration);
                DialogHelper.hideProgressDialog(getActivity());
                showNextFragment();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };
    }

    /**
     * The home (up) button steps back one screen in the flow. Other items go to the base class.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            slidePreviousFragment();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * All three conditions must hold: Play services report SUCCESS, the host's billing setup has
     * finished, and the configuration lists method 6. getContext must be the PaymentActivity for
     * the cast to succeed.
     */
    public boolean isAvailable(PaymentsConfiguration paymentConfig) {
        // payment method 6 is Google in-app billing
        return isGooglePlayAvailable() &&
                ((PaymentActivity) getContext()).isIabSetupDone() &&
                paymentConfig.hasPaymentMethod(6);
    }

    private boolean isGooglePlayAvailable() {
        // Any result other than SUCCESS, such as services that are missing or need an update,
        // counts as unavailable.
        int playServicesAvailability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(LeChuckApplication.getAppContext());
        return playServicesAvailability == ConnectionResult.SUCCESS;
    }

    /**
     * Sets to false the flag for the same branch that showNextFragment would take. The next call
     * then reads false and reports unavailability instead of querying again.
     */
    private void setGoogleInAppFailed() {
        if (paymentContext.getSelectedCoinsPackage() != null) {
            paymentContext.setInAppAvailableOnCoinsPackage(false);
        } else if (paymentContext.getSelectedBundlePackage() != null) {
            paymentContext.setInAppAvailableOnBundlePackage(false);
        } else {
            paymentContext.setInAppAvailableOnPackage(false);
        }
    }

    /**
     * Every outcome stores an availability flag, hides the progress dialog and calls
     * showNextFragment again, which then finds the flag set. A missing helper is handled the same
     * way as a failed query.
     */
    IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            GrogLog.logInfo("Query inventory finished.");
            if(((PaymentActivity) getActivity()).getIabHelper() == null) {
                setGoogleInAppFailed();
                DialogHelper.hideProgressDialog(getActivity());
                showNextFragment();
                return;
            }
            if (result.isFailure()) {
                GrogLog.logError("Failed to query inventory: " + result);
                setGoogleInAppFailed(); // assume unavailable in case of failed query
                DialogHelper.hideProgressDialog(getActivity());
                showNextFragment();
                return;
            }

            GrogLog.logInfo("Query inventory was successful.");
            processGoogleInAppInventory(inventory);
            DialogHelper.hideProgressDialog(getActivity());
            showNextFragment();
        }
    };

    /**
     * Availability is true only when the inventory has SKU details for the same id string that
     * showNextFragment queried. The branch order matches showNextFragment, so the queried package
     * and the checked package are the same one.
     */
    private void processGoogleInAppInventory(Inventory inventory) {
        if (paymentContext.getSelectedCoinsPackage() != null) {
            if (inventory.getSkuDetails("midas.coins_package_id."
                    + paymentContext.getSelectedCoinsPackage().getConfig().getId()) != null) {
                paymentContext.setInAppAvailableOnCoinsPackage(true);
            } else {
                paymentContext.setInAppAvailableOnCoinsPackage(false);
            }
        } else if (paymentContext.getSelectedBundlePackage() != null) {
            if (inventory.getSkuDetails("midas.bundle_package_id."
                    + paymentContext.getSelectedBundlePackage().getId()) != null) {
                paymentContext.setInAppAvailableOnBundlePackage(true);
            } else {
                paymentContext.setInAppAvailableOnBundlePackage(false);
            }
        } else {
            if (inventory.getSkuDetails("midas.package_id."
                    + paymentContext.getSelectedProductsPackage().getConfig().getId()) != null) {
                paymentContext.setInAppAvailableOnPackage(true);
            } else {
                paymentContext.setInAppAvailableOnPackage(false);
            }
        }
    }
}
