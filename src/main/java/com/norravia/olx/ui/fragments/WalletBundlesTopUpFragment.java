/*
 * Lists purchasable bundle packages for the payment's location and category and routes the chosen
 * one into the payment flow. Once the activity exists, the header views are filled from the
 * PaymentContext shared with PaymentActivity. A two-step request chain then runs: products
 * packages first, then bundle packages, which are sorted, given header rows and bound to a
 * BundleAdapter. Picking a package stores it in the context, fetches the payments configuration if
 * none is cached, and lets showNextFragment choose between a Google Play inventory check, the
 * payment-method screen or direct payment. Changing location launches a picker, and an OK result
 * reruns the view setup and the request chain.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.norravia.olx.api.jarvis.model.payments.BundlePackage;
import com.norravia.olx.api.jarvis.model.payments.PaymentsConfiguration;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.PaymentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Tracking;
import unnamed.GrogLog;
import unnamed.BundleAdapter;
import unnamed.BundleJson;
import unnamed.NavigationIntents;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.SupportEmailHelper;

public class WalletBundlesTopUpFragment extends BaseFragment {

    private ScrollView rootView;
    private RecyclerView packagesList;
    private PaymentContext paymentContext;
    private BundleAdapter adapter;
    private PaymentActivity paymentActivity;
    private LinearLayoutManager linearLayoutManager;
    private TextView txtContactUsText;
    private TextView txtLocationChange;
    private TextView txtLocationAndCategory;
    private LinearLayout llContactUsContainer;
    /**
     * Null until the products request succeeds; header prices in addHeaders are looked up here,
     * and a null list simply yields no match.
     */
    private List<ProductsPackage> productsPackages;
    /**
     * Each CallId pairs a request with the callback registered for its type in onStart.
     */
    private CallId bundlesPackagesCallId = new CallId(this, CallType.BUNDLES_PACKAGES);
    private CallId productsPackagesCallId = new CallId(this, CallType.PRODUCTS_PACKAGES);
    private CallId bundlesPaymentsConfigurationCallId = new CallId(this, CallType.BUNDLES_PAYMENTS_CONFIGURATION);

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a ScrollView, since setupViews scrolls it back to the top.
        rootView = (ScrollView) inflater.inflate(R.layout.fragment_wallet_bundles_topup, container, false);

        setHasOptionsMenu(true);
        packagesList = (RecyclerView) rootView.findViewById(R.id.wallet_top_up_packages);
        txtLocationAndCategory = (TextView) rootView.findViewById(R.id.wallet_top_up_title);
        linearLayoutManager = new LinearLayoutManager(getContext());
        txtContactUsText = (TextView) rootView.findViewById(R.id.wallet_top_up_additional_info);
        txtLocationChange = (TextView) rootView.findViewById(R.id.wallet_top_up_location_change);
        llContactUsContainer = (LinearLayout) rootView.findViewById(R.id.wallet_top_up_additional_info_container);

        packagesList.setLayoutManager(linearLayoutManager);
        lockMenu();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the host to be a PaymentActivity; the PaymentContext read here is the same
        // object later steps and the activity act on.
        paymentActivity = (PaymentActivity) getActivity();
        paymentContext = paymentActivity.getPaymentContext();

        // Views are filled from the context before the request chain starts, so the title and
        // contact info show while packages load.
        setupViews();
        requestProductsPackages();
    }

    private void setupViews() {
        // Assumes the context already has a location; the category name and readable city and
        // country fill the format string's two placeholders.
        txtLocationAndCategory.setText(String.format(DisplayUtils.getString(R.string.bundles_location_category), paymentContext.getCategoryName(), paymentContext.getLocation().getReadableCityAndCountry()));

        String contactUs = SupportEmailHelper.getContactInfo(paymentContext.getLocation().getCountry().getCountryCode(), "bundle_packages_contact_phone");

        // The contact block is hidden when no support phone is configured for the location's
        // country.
        if (TextUtils.isEmpty(contactUs)) {
            llContactUsContainer.setVisibility(View.GONE);
        } else {
            txtContactUsText.setText(String.format(DisplayUtils.getString(R.string.bundles_packages_contact_support), contactUs));
            llContactUsContainer.setVisibility(View.VISIBLE);
        }

        txtLocationChange.setOnClickListener(getLocationChangeOnClick());

        // Posted so the scroll reset runs after the layout pass, once the list content no longer
        // moves the ScrollView.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                rootView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        lockMenu();
        super.setActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
        actionBar.setTitle(R.string.wallet_bundle_top_up_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bundle and configuration callbacks stay registered only between onStart and the matching
        // unregister calls in onStop.
        jarvisApi.registerCallback(bundlesPackagesCallId, generateBundlesPackagesCallback());
        jarvisApi.registerCallback(bundlesPaymentsConfigurationCallId, generatePaymentsConfigurationCallback());
    }

    @Override
    public void onStop() {
        jarvisApi.unregisterCallback(bundlesPackagesCallId);
        jarvisApi.unregisterCallback(bundlesPaymentsConfigurationCallId);
        super.onStop();
    }

    public Callback<List<BundlePackage>> generateBundlesPackagesCallback() {
        return new Callback<List<BundlePackage>>() {
            @Override
            public void success(List<BundlePackage> packages, Response response) {
                // Sorting comes before header insertion, because a header is added wherever the
                // first-package id changes between neighbours in the sorted order.
                sortPackages(packages);
                addHeaders(packages);
                adapter = new BundleAdapter(packages);
                adapter.setPackageListener(getPackageSelectedListener());
                packagesList.setAdapter(adapter);

                // Closes the progress dialog opened by requestBundlePackages.
                DialogHelper.hideProgressDialog(paymentActivity);
            }

            @Override
            public void failure(RetrofitError error) {
                showNetworkError(error);
                DialogHelper.hideProgressDialog(paymentActivity);
            }
        };
    }

    public Callback<List<ProductsPackage>> generateProductPackagesCallback() {
        return new Callback<List<ProductsPackage>>() {
            @Override
            public void success(List<ProductsPackage> packages, Response response) {
                // The products list is stored before bundles are requested, so addHeaders can read
                // it when pricing header rows.
                productsPackages = packages;
                requestBundlePackages();
            }

            @Override
            public void failure(RetrofitError error) {
                showNetworkError(error);
                DialogHelper.hideProgressDialog(paymentActivity);
            }
        };
    }

    // Inserts a header entry (id -1) before each group of bundles sharing the same package id.
    private void addHeaders(List<BundlePackage> packages) {
        // Starts at 0, so the first bundle with a nonzero package id always gets a header.
        // Inserting at k pushes the current bundle to k+1, where the ids then match and no second
        // header is added. With ids [5,5,7], the list becomes [H5,5,5,H7,7].
        int packageId = 0;
        for (int k = 0; k < packages.size(); k++) {
            if (packageId != packages.get(k).getFirstAvailablePackage().getPackageId()) {
                packageId = packages.get(k).getFirstAvailablePackage().getPackageId();

                BundlePackage packageInfo = packages.get(k);
                BundlePackage header = new BundlePackage();
                header.setId(-1);
                header.setName(packageInfo.getName());
                header.setExpiration(packageInfo.getExpiration());

                ProductsPackage productsPackage = getAssociatedProductsPackage(packageId);
                if (productsPackage != null) {
                    // The configured price passes through a Float and is truncated to a long, so
                    // 12.9 becomes 12; if no products package matches, the header price is 0.
                    header.setPrice(Float.valueOf(productsPackage.getConfig().getPrice()).longValue());
                } else {
                    header.setPrice(0L);
                }

                header.setCurrency(packageInfo.getCurrency());
                header.setPackages(packageInfo.getPackages());

                packages.add(k, header);
            }
        }
    }

    /**
     * Returns the first products package whose id equals the bundle's package id, or null when
     * none matches or nothing has loaded yet.
     */
    private ProductsPackage getAssociatedProductsPackage(int packageId) {
        if (productsPackages != null) {
            for (ProductsPackage productsPackage : productsPackages) {
                if (productsPackage.getId() == packageId) {
                    return productsPackage;
                }
            }
        }

        return null;
    }

    private void sortPackages(List<BundlePackage> packages) {
        Collections.sort(packages, new Comparator<BundlePackage>() {
            @Override
            public int compare(BundlePackage first, BundlePackage second) {
                // Bundles without a first available package are ordered before all others, and two
                // such bundles compare as equal.
                if (first.getFirstAvailablePackage() == null && second.getFirstAvailablePackage() == null)
                    return 0;
                if (second.getFirstAvailablePackage() == null)
                    return 1;
                if (first.getFirstAvailablePackage() == null)
                    return -1;

                int diff = 0;
                // Ordered by views, highest first, then by quantity, lowest first. Views 100
                // against 50 gives 50-100 = -50, so the 100-view bundle leads. With equal views,
                // quantities 3 against 10 give -7, so quantity 3 leads.
                diff = second.getFirstAvailablePackage().getViews() - first.getFirstAvailablePackage().getViews();

                if (diff == 0) {
                    diff = first.getFirstAvailablePackage().getQuantity() - second.getFirstAvailablePackage().getQuantity();
                }

                return diff;
            }
        });
    }

    private void requestProductsPackages() {
        ResolvedLocation location = paymentContext.getLocation();
        // Without a location and country nothing is requested and no progress dialog is shown.
        if (location != null && location.getCountry() != null) {
            Country country = location.getCountry();
            State state = location.getState();
            City city = location.getCity();
            Integer categoryLevel1 = paymentContext.getCategoryLevel1();
            Integer categoryLevel2 = paymentContext.getCategoryLevel2();

            DialogHelper.showProgress(paymentActivity, null, getString(R.string.connecting));
            // Only the most specific category is sent: level 2 when present, otherwise level 1.
            categoryLevel1 = categoryLevel2 != null ? categoryLevel2 : categoryLevel1;
            jarvisApi.getProductsPackages(country.getId(), state.getId(), city.getId(), categoryLevel1, productsPackagesCallId, generateProductPackagesCallback());
        }
    }

    private void requestBundlePackages() {
        ResolvedLocation location = paymentContext.getLocation();
        if (location != null && location.getCountry() != null) {
            Country country = location.getCountry();
            State state = location.getState();
            City city = location.getCity();
            Integer categoryLevel1 = paymentContext.getCategoryLevel1();
            Integer categoryLevel2 = paymentContext.getCategoryLevel2();

            DialogHelper.showProgress(paymentActivity, null, getString(R.string.connecting));
            // Unlike the products request, this call passes both category levels separately.
            jarvisApi.getBundlePackages(country.getId(), state.getId(), city.getId(), categoryLevel1, categoryLevel2, bundlesPackagesCallId, generateBundlesPackagesCallback());
        }
    }

    private BundleAdapter.BundlePackageListener getPackageSelectedListener() {
        return new BundleAdapter.BundlePackageListener() {
            @Override
            public void packageSelected(BundlePackage bp) {
                paymentContext.setSelectedBundlePackage(bp);
                // The transaction id is cleared on each new selection, so a previous package's
                // transaction is not carried forward.
                paymentContext.setBundleTransactionId(null);
                Tracking.trackSelectCoinsPackage(paymentContext);

                // The configuration is fetched at most once per context; its success callback
                // continues into showNextFragment.
                if (paymentContext.getBundlesPaymentsConfiguration() == null) {
                    getPaymentsConfigurations();
                } else {
                    showNextFragment();
                }
            }
        };
    }

    private void showNextFragment() {
        // This branch is taken when store billing is usable and this package's in-app availability
        // is still unknown (null). The inventory listener records the result and calls back into
        // this method, which then takes one of the two later branches.
        if(isAvailable(paymentContext.getBundlesPaymentsConfiguration()) && paymentContext.getInAppAvailableOnBundlePackage() == null) {
            DialogHelper.showProgress(paymentActivity, null, getString(R.string.connecting));

            List<String> productIds = new ArrayList<>(1);

            // The store product id is the fixed prefix plus the bundle id; the inventory listener
            // builds the same string to look up its details.
            productIds.add("midas.bundle_package_id." + paymentContext.getSelectedBundlePackage().getId());

            // Clears the helper's in-progress async flag so the following inventory query is
            // allowed to start.
            paymentActivity.getIabHelper().flagEndAsync();
            paymentActivity.getIabHelper().queryInventoryAsync(true, productIds, mGotInventoryListener);
        } else if(paymentContext.getInAppAvailableOnBundlePackage() != null && paymentContext.getInAppAvailableOnBundlePackage()) {
            // Only an explicit true from the inventory check leads to the payment-method choice
            // screen.
            slideNextFragment(new PaymentFlowPaymentMethodFragment());
        } else {
            // When in-app purchase is unavailable or false, payment method 2 is set and payment
            // starts directly.
            paymentContext.setPaymentMethodId(2);
            paymentActivity.proceedToPayment();
        }
    }

    private void getPaymentsConfigurations() {
        // Uses the country id only; this assumes a location with a country is set, as it is
        // whenever packages have loaded.
        int countryId = paymentContext.getLocation().getCountry().getId();
        DialogHelper.showProgress(paymentActivity, null, getString(R.string.connecting));
        jarvisApi.getBundlesPaymentsConfiguration(countryId, paymentContext.getUserId(), bundlesPaymentsConfigurationCallId, generatePaymentsConfigurationCallback());
    }

    private Callback<PaymentsConfiguration> generatePaymentsConfigurationCallback() {
        return new Callback<PaymentsConfiguration>() {
            @Override
            public void success(PaymentsConfiguration paymentsConfiguration, Response response) {
                // Cached in the context so later selections skip this request.
                paymentContext.setBundlesPaymentsConfiguration(paymentsConfiguration);
                DialogHelper.hideProgressDialog(paymentActivity);
                showNextFragment();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the dialog is closed, and the user stays on the package list.
                DialogHelper.hideProgressDialog(paymentActivity);
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Up finishes the whole activity only when the flow began at the bundles touchpoint;
            // any other origin uses the base handling.
            if (PurchaseOrigin.FROM_BUNDLES_TOUCHPOINT.equals(paymentContext.getOrigin())) {
                paymentActivity.finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public boolean isAvailable(PaymentsConfiguration paymentsConfiguration) {
        // All three must hold: Play services available, in-app billing setup finished in the
        // activity, and the configuration offering payment method 6.
        return isGooglePlayAvailable() && ((PaymentActivity) getContext()).isIabSetupDone() && paymentsConfiguration.hasPaymentMethod(6);
    }

    private boolean isGooglePlayAvailable() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(LeChuckApplication.getInstance()) == ConnectionResult.SUCCESS;
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            GrogLog.logInfo("Query inventory finished.");

            // Every outcome stores an availability flag before calling showNextFragment, so the
            // re-entry never triggers another inventory query.
            if (paymentActivity.getIabHelper() == null) {
                paymentContext.setInAppAvailableOnBundlePackage(false);
                showNextFragment();
            } else if (result.isFailure()) {
                GrogLog.logError("Failed to query inventory: " + result);
                paymentContext.setInAppAvailableOnBundlePackage(false);
                showNextFragment();
            } else {
                GrogLog.logInfo("Query inventory was successful.");

                String productId = "midas.bundle_package_id." + paymentContext.getSelectedBundlePackage().getId();

                // Availability means the store returned SKU details for this exact product id.
                if (inventory.getSkuDetails(productId) != null) {
                    paymentContext.setInAppAvailableOnBundlePackage(true);
                } else {
                    paymentContext.setInAppAvailableOnBundlePackage(false);
                }

                DialogHelper.hideProgressDialog(paymentActivity);
                showNextFragment();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used by the location-change click listener.
        if (requestCode == 64578) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked location is read from the result extras, defaulting to null, and
                // replaces the context location; the title, contact info and both package lists
                // are then rebuilt for it.
                ResolvedLocation selectedLocation = BundleJson.getFromBundleOrDefault(data.getExtras(), "selectedLocation", (ResolvedLocation) null);
                paymentContext.setLocation(selectedLocation);
                setupViews();
                requestProductsPackages();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public View.OnClickListener getLocationChangeOnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the current location, and its result comes back to
                // onActivityResult.
                Intent locationIntent = NavigationIntents.createSelectedLocationIntent(paymentContext.getLocation());
                startActivityForResult(locationIntent, 64578);
            }
        };
    }
}
