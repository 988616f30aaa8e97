/*
 * Shows the packages or bundles a user can buy in a payment popup and sends the chosen one to the
 * next payment step. onActivityCreated takes the shared PaymentContext from PaymentActivity. It
 * then either lists the user's available bundles, or restores saved packages and requests fresh
 * ones from jarvisApi, whose callback sorts, filters and renumbers them before rebuilding the
 * list. Wallet events update the coin counter and rebuild the list too. Picking a package may
 * first run an in-app billing inventory query, whose listener records whether in-app purchase is
 * possible and then calls goToNextStep to choose among coins, payment type, in-app method or
 * direct payment.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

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
import com.norravia.olx.model.Origin;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.PaymentActivity;
import com.norravia.olx.ui.views.BundleItemVerticalView;
import com.norravia.olx.ui.views.PaymentPackageItemVerticalView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AdConfig;
import unnamed.GrogLog;
import unnamed.PendingPaymentManager;
import unnamed.WalletHolder;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.Tracking;

public class PaymentFlowPackagesPopupFragment extends BaseFragment {

    @BindView(R.id.done_container)
    LinearLayout doneContainer;

    @BindView(R.id.payment_flow_popup_available_packages)
    LinearLayout layoutPackagesContainer;

    @BindView(R.id.payment_flow_available_coins)
    TextView txtWalletCounter;

    @BindView(R.id.payment_flow_popup_wallet_widget_container)
    LinearLayout layoutWalletWidgetContainer;

    private List<ProductsPackage> productsPackages;

    /**
     * onStart registers and onStop unregisters a callback under this id, and
     * requestProductsPackages passes the same id with its request.
     */
    private CallId productsPackagesCallId = new CallId(this, CallType.PRODUCTS_PACKAGES);

    private PaymentContext paymentContext;

    /**
     * The listener is created once in the constructor, so every inventory query from selectProduct
     * reuses it.
     */
    IabHelper.QueryInventoryFinishedListener gotInventoryListener;

    private PaymentActivity paymentActivity;

    public PaymentFlowPackagesPopupFragment() {
        gotInventoryListener = getQueryInventoryFinishedListener();
    }

    /**
     * The origin is stored under "postingOrigin", and onCreateCustomView reads it back to decide
     * whether the done container is shown.
     */
    public static PaymentFlowPackagesPopupFragment newInstance(Origin from) {
        PaymentFlowPackagesPopupFragment paymentFlowPackagesPopupFragment = new PaymentFlowPackagesPopupFragment();
        Bundle args = new Bundle();
        args.putSerializable("postingOrigin", from);
        paymentFlowPackagesPopupFragment.setArguments(args);
        return paymentFlowPackagesPopupFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved as JSON so onActivityCreated can restore it; in the request branch it
        // stays on screen until a success callback replaces it.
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
     * A null wallet shows "-" and hides the widget. Otherwise the wallet is copied into
     * paymentContext, which must already be set by onActivityCreated, so package views and
     * isPaymentWithCoinsEnabled see it.
     */
    public void onEventMainThread(WalletHolder wallet) {
        if (wallet == null) {
            txtWalletCounter.setText("-");
            layoutWalletWidgetContainer.setVisibility(View.GONE);
        } else {
            paymentContext.setWallet(wallet.getWallet());
            layoutWalletWidgetContainer.setVisibility(View.VISIBLE);
            txtWalletCounter.setText(String.valueOf(wallet.getWallet().getTotalCoins()));
        }
        // The list is rebuilt so each package view receives the current wallet through setData.
        setLayout();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_flow_popup_packages, container, false);
        ViewFinder.bind(this, rootView);
        Bundle args = getArguments();
        if (args != null) {
            Origin origin = (Origin) args.getSerializable("postingOrigin");
            // Only the fromSnapAndPost origin hides the done container; without arguments the
            // layout's own visibility stays.
            boolean shouldHideDoneButton = Origin.fromSnapAndPost == origin;
            doneContainer.setVisibility(shouldHideDoneButton ? View.GONE : View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Reference
        paymentActivity = (PaymentActivity) getActivity();
        paymentActivity.initStep();
        paymentContext = paymentActivity.getPaymentContext();

        // State
        if (savedInstanceState != null) {
            // Gson needs the full generic type, which a TypeToken subclass keeps despite erasure,
            // to rebuild a List of ProductsPackage.
            Type listPPType = new TypeToken<List<ProductsPackage>>() {}.getType();
            productsPackages = BundleJson.getJsonFromBundle(savedInstanceState, "productsPackages", listPPType, null);
        }

        // With a bundle available and an item id set, productsPackages is reset to empty and
        // bundle views are added instead of requesting packages.
        if (paymentContext.userHasBundleAvailable() && paymentContext.getItemId() != null) {
            productsPackages = new ArrayList<>();
            fillUpAvailableBundles(paymentContext.getBundlesWithTotalQuantityLeftOfPackages());
        } else {
            // The success callback clears this list in place, so it must be non-null before the
            // request is sent.
            if (productsPackages == null) {
                productsPackages = new ArrayList<>();
            }
            requestProductsPackages();
        }

        // Layout
        setLayout();

        // The menu is locked here; setActionBar unlocks it only for origins other than posting and
        // my-ads.
        lockMenu();

        super.onActivityCreated(savedInstanceState);
    }

    private void notifyUpdatePackages() {
        layoutPackagesContainer.removeAllViews();
    }

    private void fillUpAvailablePackages(List<ProductsPackage> availablePackages) {
        // The container is filled only when it is empty, so callers clear it first with
        // notifyUpdatePackages; otherwise a repeated call adds nothing.
        if (layoutPackagesContainer.getChildCount() == 0) {
            for (ProductsPackage availablePackage : availablePackages) {
                // One-time packages are never shown here, even though the success callback keeps
                // them in the list when the item is bumpable.
                if (!availablePackage.isOneTime()) {
                    PaymentPackageItemVerticalView paymentPackageItemVerticalView = new PaymentPackageItemVerticalView(getContext());
                    paymentPackageItemVerticalView.setData(availablePackage, getOnPackageSelectedListener(), paymentContext.getWallet());
                    layoutPackagesContainer.addView(paymentPackageItemVerticalView);
                }
            }
        }
    }

    private void fillUpAvailableBundles(List<BundleProductsPackage> availableBundles) {
        if (layoutPackagesContainer.getChildCount() == 0) {
            for (BundleProductsPackage bppList : availableBundles) {
                BundleItemVerticalView bundleItemVerticalView = new BundleItemVerticalView(getContext());
                bundleItemVerticalView.setData(bppList, getOnBundleSelectedListener());
                layoutPackagesContainer.addView(bundleItemVerticalView);
            }
        }
    }

    private PaymentPackageItemVerticalView.VerticalPackageSelectionListener getOnPackageSelectedListener() {
        return new PaymentPackageItemVerticalView.VerticalPackageSelectionListener() {
            @Override
            public void packageSelected(ProductsPackage productsPackage) {
                selectProduct(productsPackage);
            }
        };
    }

    private BundleItemVerticalView.BundleSelectionListener getOnBundleSelectedListener() {
        return new BundleItemVerticalView.BundleSelectionListener() {
            @Override
            public void bundleSelected(BundleProductsPackage bundleProductsPackage) {
                selectBundle(bundleProductsPackage);
            }
        };
    }

    private void setLayout() {
        notifyUpdatePackages();
        fillUpAvailablePackages(productsPackages);
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        actionBar.setTitle(R.string.myads_feature_ad);
        // A posting origin hides the bar, a my-ads origin shows a back arrow, and any other origin
        // unlocks the menu.
        if (PurchaseOrigin.FROM_POSTING.equals(paymentContext.getOrigin())) {
            actionBar.hide();
        }
        else if (PurchaseOrigin.FROM_MYADS.equals(paymentContext.getOrigin())) {
            actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
        } else {
            unlockMenu();
        }
    }

    public void requestProductsPackages() {
        // The progress dialog is hidden by the callback, or by the else branch when country,
        // state, city or category is null.
        DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.connecting));
        ResolvedLocation resolvedLocation = paymentContext.getLocation();
        Integer categoryLevel2 = paymentContext.getCategoryLevel2();

        if (resolvedLocation != null) {
            Country country = resolvedLocation.getCountry();
            State state = resolvedLocation.getState();
            City city = resolvedLocation.getCity();

            if (country != null && state != null && city != null && categoryLevel2 != null) {
                jarvisApi.getProductsPackages(resolvedLocation.getCountry().getId(),
                        resolvedLocation.getState().getId(),
                        resolvedLocation.getCity().getId(),
                        categoryLevel2,
                        productsPackagesCallId, generateProductsPackagesCallback());
            } else {
                GrogLog.logPayments("Category or Location is null at requestProductsPackages()", "Error: Category or Location is null.");
                DialogHelper.hideProgressDialog(getActivity());
            }
        }
    }

    public Callback<List<ProductsPackage>> generateProductsPackagesCallback() {
        return new Callback<List<ProductsPackage>>() {
            @Override
            public void success(List<ProductsPackage> productsPackages, Response response) {
                // The parameter shadows the field, so the field is named explicitly; it is cleared
                // before refilling so old packages never mix with new ones.
                PaymentFlowPackagesPopupFragment.this.productsPackages.clear();
                if (productsPackages != null) {
                    // Only select one time publish if it is bumpable
                    // Sort for order
                    Collections.sort(productsPackages);
                    // order counts only kept packages. For example, if the sorted list is one-time
                    // A, then B, then C, and the item is not bumpable, A is skipped, B gets 0 and
                    // C gets 1.
                    int order = 0;
                    for (ProductsPackage productsPackage : productsPackages) {
                        if (productsPackage.isOneTime() && !paymentContext.isItemBumpable()) {
                            continue;
                        }

                        productsPackage.setOrder(order);
                        order++;
                        PaymentFlowPackagesPopupFragment.this.productsPackages.add(productsPackage);
                    }
                }

                notifyUpdatePackages();
                fillUpAvailablePackages(PaymentFlowPackagesPopupFragment.this.productsPackages);
                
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
     * The coins package and both transaction ids are cleared so nothing from an earlier selection
     * carries into this one.
     */
    private void selectProduct(ProductsPackage productsPackage) {
        paymentContext.setSelectedProductsPackage(productsPackage);
        paymentContext.setSelectedCoinsPackage(null);
        paymentContext.setPackageTransactionId(null); // Clean the package transaction id
        paymentContext.setCoinsTransactionId(null); // Clean the coins transaction id

        // Without an item id the payment is stored as pending; with one, only the package-ready
        // tracking event is sent.
        if (paymentContext.getItemId() == null) {
            PendingPaymentManager.storePayment(paymentContext, false);
        } else {
            Tracking.trackPackageReady(paymentContext);
        }

        // getInAppAvailableOnPackage has three states. true goes straight on. null starts an
        // inventory query whose listener sets the flag and then calls goToNextStep. false, or
        // billing not being available, goes straight on.
        if (isAvailable(paymentContext.getPackagesPaymentsConfiguration())
                && paymentContext.getInAppAvailableOnPackage() != null
                && paymentContext.getInAppAvailableOnPackage()) { // In app is available for this package, go to the next step
            goToNextStep();
        } else if (isAvailable(paymentContext.getPackagesPaymentsConfiguration())
                && paymentContext.getInAppAvailableOnPackage() == null) { // Not yet known whether in app is available for this package, query the inventory
            DialogHelper.showProgress(getActivity(), null, getString(R.string.connecting));
            List<String> additionalSkuList = new ArrayList<>(1);
            // The SKU is the prefix plus the package config id, for example id 12 gives
            // "midas.package_id.12". The inventory listener looks up the same string.
            additionalSkuList.add(String.valueOf("midas.package_id." + paymentContext.getSelectedProductsPackage().getConfig().getId()));
            ((PaymentActivity) getActivity()).getIabHelper().flagEndAsync();
            ((PaymentActivity) getActivity()).getIabHelper().queryInventoryAsync(true, additionalSkuList, gotInventoryListener);
        } else {
            goToNextStep();
        }

    }

    /**
     * A ProductsPackage carrying only the bundle's package id is selected, coins are turned off,
     * and confirmation opens directly without going through goToNextStep.
     */
    private void selectBundle(BundleProductsPackage packageBundlesNumber){
        // Creating fake ProductsPackage for bundle purchase
        ProductsPackage productsPackage = new ProductsPackage();
        // Get the ID for the package
        productsPackage.setId(packageBundlesNumber.getPackageId());
        paymentContext.setSelectedProductsPackage(productsPackage);
        paymentContext.setVASPurchaseWithCoins(false);
        showOverlayFragment(new PaymentFlowConfirmationFragment());
    }

    private void goToNextStep() {
        // Coins are checked first. With enough coins, payment method 7 is set and confirmation
        // opens; otherwise the payment type screen follows. Without coins, in-app availability
        // leads to the payment method screen, and in every other case method 2 is set and payment
        // starts at once.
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
        } else if (isAvailable(paymentContext.getPackagesPaymentsConfiguration())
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
     * The getActivity null check comes first so the later cast never runs on a detached fragment.
     * All five conditions must hold, including payment method 6 in the configuration.
     */
    public boolean isAvailable(PaymentsConfiguration paymentsConfiguration) {
        return getActivity() != null
                && paymentsConfiguration != null
                && isGooglePlayAvailable()
                && ((PaymentActivity) getActivity()).isIabSetupDone()
                && paymentsConfiguration.hasPaymentMethod(6);
    }

    private boolean isGooglePlayAvailable() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(LeChuckApplication.getAppContext()) == ConnectionResult.SUCCESS;
    }

    private boolean isPaymentWithCoinsEnabled() {
        // A selected package with a non-null config is required, which selectProduct sets before
        // goToNextStep runs.
        return AdConfig.isWalletEnabled()
                && paymentContext.getWallet() != null
                && paymentContext.getSelectedProductsPackage().getConfig().getCoinPrice() != null;
    }

    /*
    * Listeners
    * */

    private IabHelper.QueryInventoryFinishedListener getQueryInventoryFinishedListener(){
        // Each branch hides the progress dialog and calls goToNextStep. A null helper or a failed
        // query marks in-app as unavailable, and a successful query marks it available only if the
        // SKU details exist.
        return new IabHelper.QueryInventoryFinishedListener() {

            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                GrogLog.logInfo("Query inventory finished.");

                if (((PaymentActivity) getActivity()).getIabHelper() == null) {
                    paymentContext.setInAppAvailableOnPackage(false);
                    DialogHelper.hideProgressDialog(paymentActivity);
                    goToNextStep();
                } else if (result.isFailure()) {
                    GrogLog.logError("Failed to query inventory: " + result);
                    paymentContext.setInAppAvailableOnPackage(false);
                    DialogHelper.hideProgressDialog(paymentActivity);
                    goToNextStep();
                } else {
                    GrogLog.logInfo("Query inventory was successful.");

                    /*
                     * Check that the package we need exists in the inventory
                     */
                    if (inventory.getSkuDetails(
                            "midas.package_id." + paymentContext.getSelectedProductsPackage().getConfig().getId()) != null) {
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
        // For home, my-ads finishes the activity but still falls through to super. Other
        // non-posting origins slide back and consume the event, and posting falls through to
        // super.
        if (item.getItemId() == android.R.id.home) {
            if (PurchaseOrigin.FROM_MYADS.equals(paymentContext.getOrigin())) {
                paymentActivity.finish();
            } else if (!PurchaseOrigin.FROM_POSTING.equals(paymentContext.getOrigin())) {
                slidePreviousFragment();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is bound to the later view by the ViewBinder. It closes the activity, and the pending
     * transition set right after finish gives the close a fade.
     */
    @OnClick
    void later() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);
    }

}
