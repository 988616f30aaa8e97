/*
 * Lets the user pay for the selected package either through in-app billing or through the classic
 * payment screen, and runs the in-app path to the end. A click on the in-app row asks the backend
 * for a transaction, launches the billing flow for a SKU built from the chosen package, and sends
 * the resulting purchase back to the backend for processing. Once the backend accepts it, the
 * purchase is consumed and the activity finishes the flow. The purchase in progress is kept in one
 * field shared by every step; it is saved with the instance state and processed again when the
 * fragment is recreated. Backend calls are tied to their callbacks through call ids that are
 * registered in onStart and unregistered in onStop.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norravia.grog.model.billing.IabHelper;
import com.norravia.grog.model.billing.IabResult;
import com.norravia.grog.model.billing.Inventory;
import com.norravia.grog.model.billing.Purchase;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.PurchaseUrl;
import com.norravia.olx.api.jarvis.model.payments.TransactionOutcome;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.PaymentActivity;
import com.norravia.olx.ui.views.PaymentFlowPackageHeaderView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.GrogLog;
import unnamed.PendingPaymentManager;
import unnamed.NavigationIntents;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.HomeCardItems;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import unnamed.NavigationItem;

/**
 * Payment method(Google play billing OR Classic payment) selection.
 */
public class PaymentFlowPaymentMethodFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateCustomView and filled in onActivityCreated, so the view must be created
     * before the activity callback runs.
     */
    private PaymentFlowPackageHeaderView packageHeader;
    /**
     * Set in onActivityCreated. The click handler and the request methods read these two fields,
     * so they must not run before that point.
     */
    private PaymentActivity paymentActivity;
    private PaymentContext paymentContext;

    private CallId purchaseCallId = new CallId(this, CallType.PURCHASE_URL);
    private CallId processTransactionCallId = new CallId(this, CallType.PROCESS_TRANSACTION);

    /**
     * Runs when the billing flow launched from the purchase callback ends. A good purchase is
     * stored and sent to the backend. Result code 7 recovers the existing purchase through an
     * inventory query. Any other failure only logs and closes the progress dialog.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        /**
         * Handle purchased items. Purchase is asynchronous.
         */
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // A successful result with a null purchase does nothing more, and the progress dialog
            // stays open.
            if (result.isSuccess()) {
                //If purchased successfully, do product-specific actions:
                if (null != purchase) {
                    currentPurchase = purchase;
                    requestProcessTransaction();
                }
            } else {
                if (result.getResponse() == 7) {
                    //Product already bought, so we need to consume it
                    //In order to consume we need the purchase first
                    List<String> moreSkus = new ArrayList<>(1);
                    // The SKU is the fixed prefix plus the products package config id, so id 12
                    // gives "midas.package_id.12". The query asks for details of that extra SKU
                    // and hands the inventory to gotInventoryListener.
                    moreSkus.add(String.valueOf("midas.package_id." +
                            paymentContext.getSelectedProductsPackage().getConfig().getId()));
                    ((PaymentActivity) getActivity()).getIabHelper().queryInventoryAsync(true, moreSkus, gotInventoryListener);
                } else {
                    GrogLog.logError("Billing: Problem with the purchase. Not finished due to: " + result);
                    DialogHelper.hideProgressDialog(getActivity());
                }
            }
        }
    };

    /**
     * Recovers the purchase for the current selection from the queried inventory, then sends it
     * for processing. Each early exit closes the progress dialog, so the user is not left waiting.
     */
    IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            GrogLog.logInfo("Query inventory finished.");
            // The billing helper is checked before the result is read, because its absence means
            // the billing flow has already ended.
            if (((PaymentActivity) getActivity()).getIabHelper() == null) {
                //billing helper is gone. The flow is ended
                DialogHelper.hideProgressDialog(getActivity());
                return;
            }
            if (result.isFailure()) {
                GrogLog.logError("Failed to query inventory: " + result);
                DialogHelper.hideProgressDialog(getActivity());
                return;
            }
            GrogLog.logInfo("Query inventory was successful.");
            // The SKU is chosen in the same order as the launch in
            // generatePurchaseTransactionCallback: coins, then bundle, then products. This makes
            // the looked-up SKU match the one that was bought.
            if (paymentContext.isVASPurchaseWithCoins()) {
                currentPurchase = inventory.getPurchase("midas.coins_package_id." +
                        paymentContext.getSelectedCoinsPackage().getConfig().getId());
            } else if (paymentContext.getSelectedBundlePackage() != null) {
                currentPurchase = inventory.getPurchase("midas.bundle_package_id." +
                        paymentContext.getSelectedBundlePackage().getId());
            } else {
                currentPurchase = inventory.getPurchase("midas.package_id." +
                        paymentContext.getSelectedProductsPackage().getConfig().getId());
            }

            // The result is null when the inventory holds no purchase for that SKU. Processing is
            // then skipped.
            if (currentPurchase != null) {
                requestProcessTransaction();
            } else {
                GrogLog.logError("Error: Product wasn't purchased.");
                DialogHelper.hideProgressDialog(getActivity());
            }

        }
    };

    /**
     * The purchase being handled. It is filled by either billing listener, sent with the purchase
     * and process requests, and consumed after the backend accepts it.
     */
    private Purchase currentPurchase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState, or a purchase in progress
            // is lost when the fragment is recreated.
            currentPurchase = (Purchase) BundleJson.getFromBundle(savedInstanceState, "inappPurchase");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Writes null when no purchase is in progress, and onCreate then restores null.
        out.putSerializable("inappPurchase", currentPurchase);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a PaymentActivity. The payment context is read from
        // that activity, not kept by the fragment.
        paymentActivity = (PaymentActivity) getActivity();
        paymentContext = paymentActivity.getPaymentContext();
        // The coins package wins over the bundle package. When neither is selected, only the
        // products package is shown.
        if (paymentContext.getSelectedCoinsPackage() != null) {
            packageHeader.setData(paymentContext.getSelectedCoinsPackage(), null,
                    paymentContext.getSelectedProductsPackage(), null, paymentContext);
        } else if(paymentContext.getSelectedBundlePackage() != null) {
            packageHeader.setData(null, paymentContext.getSelectedBundlePackage(),
                    paymentContext.getSelectedProductsPackage(), null, paymentContext);
        } else {
            packageHeader.setData(paymentContext.getSelectedProductsPackage());
        }

        // A purchase restored in onCreate is processed right away, so the flow continues without
        // another click.
        if (currentPurchase != null) {
            requestProcessTransaction();
        }
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both payment rows use this fragment as their click listener, and onClick tells them
        // apart by view id.
        View rootView = inflater.inflate(R.layout.fragment_payment_flow_payment_method, container, false);
        ((RelativeLayout) rootView.findViewById(R.id.payment_flow_payment_method_inapp_billing)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.payment_flow_payment_method_classic)).setOnClickListener(this);
        packageHeader = (PaymentFlowPackageHeaderView) rootView.findViewById(R.id.payment_flow_package_header);
        lockMenu();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.payment_flow_payment_method_inapp_billing) {
            // The method id is set before tracking, so the tracking call receives the context with
            // the chosen method.
            paymentContext.setPaymentMethodId(6);
            Tracking.trackSelectPaymentMethod(paymentContext);
            // The in-app path stops at once if billing is not ready. The classic path hands over
            // to the activity.
            purchaseProductInGoogleInApp();
        } else if (v.getId() == R.id.payment_flow_payment_method_classic) {
            paymentContext.setPaymentMethodId(2);
            Tracking.trackSelectPaymentMethod(paymentContext);
            paymentActivity.openClassicPayment();
        }
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
        actionBar.setTitle(R.string.payment_method);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home button goes back to the previous fragment instead of leaving the activity.
        if (item.getItemId() == android.R.id.home) {
            slidePreviousFragment();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Call this method to initiate a purchase flow. This is an asynchronous call.
     */
    public void requestPurchase() {
        // Any earlier purchase request under the same call id is cancelled first, so only the
        // newest request's response is handled.
        jarvisApi.cancelCall(purchaseCallId);
        Long itemId = paymentContext.getItemId();
        ResolvedLocation resolvedLocation = paymentContext.getLocation();
        ProductsPackage selectedProductsPackage = paymentContext.getSelectedProductsPackage();
        Integer categoryId = paymentContext.getCategoryLevel2();

        PurchaseOrigin purchaseOrigin = paymentContext.getOrigin();
        String email = paymentContext.getUserEmail();
        Integer userId = paymentContext.getUserId();
        GrogLog.logPayments("Purchase", "itemId: " + itemId);
        // With an item id the purchase is tied to that item. Otherwise country, state, city and
        // category must all be present. If neither holds, no request is sent and the progress
        // dialog from purchaseProductInGoogleInApp stays open.
        if (itemId != null) {
            jarvisApi.purchaseWithItem(6, 4,
                    selectedProductsPackage.getId(), itemId, purchaseOrigin, currentPurchase,
                    purchaseCallId, generatePurchaseTransactionCallback());
        } else if (resolvedLocation.getCountry() != null && resolvedLocation.getState() != null &&
                resolvedLocation.getCity() != null && categoryId != null) {
            int countryId = resolvedLocation.getCountry().getId();
            int stateId = resolvedLocation.getState().getId();
            int cityId = resolvedLocation.getCity().getId();
            jarvisApi.purchaseWithoutItem(6, 4,
                    selectedProductsPackage.getId(), countryId, stateId, cityId, categoryId,
                    email, userId, purchaseOrigin, currentPurchase, purchaseCallId, generatePurchaseTransactionCallback());
        }
    }


    /**
     * Purchase product in Google Billing
     */
    private void purchaseProductInGoogleInApp() {
        // Returns quietly, with no dialog or message, when the helper is missing or its setup has
        // not finished.
        if (((PaymentActivity) getActivity()).getIabHelper() == null || !((PaymentActivity) getActivity()).isIabSetupDone()) {
            return;
        }
        // The dialog shown here is closed later by whichever callback ends or fails the flow.
        DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.connecting));
        requestPurchase();
    }

    /**
     * Generate callback for purchase transaction
     */
    public Callback<PurchaseUrl> generatePurchaseTransactionCallback() {
        // A transaction id of 0 is ignored with no message. Any other id is saved on the context
        // in the field for the current selection, then the billing flow is launched. Its extra
        // data is that id as text, which links the store purchase to the backend transaction.
        return new Callback<PurchaseUrl>() {
            @Override
            public void success(PurchaseUrl purchaseUrl, Response response) {
                if (purchaseUrl != null) {
                    long transactionId = purchaseUrl.getTransactionId();
                    if (transactionId != 0) {
                        GrogLog.logPayments("PurchaseTransactionCallback", "transactionId: " + purchaseUrl.getTransactionId());

                        // The branch order, coins, then bundle, then products, must match the
                        // order used in gotInventoryListener.
                        if (paymentContext.isVASPurchaseWithCoins()) {
                            paymentContext.setCoinsTransactionId(purchaseUrl.getTransactionId());
                            ((PaymentActivity) getActivity()).getIabHelper()
                                    .launchPurchaseFlow(getActivity(),
                                            "midas.coins_package_id." + paymentContext.getSelectedCoinsPackage().getConfig().getId(),
                                            "inapp", 2020,
                                            purchaseFinishedListener, paymentContext.getCoinsTransactionId().toString());
                        } else if (paymentContext.getSelectedBundlePackage() != null) {
                            paymentContext.setBundleTransactionId(purchaseUrl.getTransactionId());
                            ((PaymentActivity) getActivity()).getIabHelper()
                                    .launchPurchaseFlow(getActivity(),
                                            "midas.bundle_package_id." + paymentContext.getSelectedBundlePackage().getId(),
                                            "inapp", 2020,
                                            purchaseFinishedListener, paymentContext.getBundleTransactionId().toString());
                        } else {
                            paymentContext.setPackageTransactionId(purchaseUrl.getTransactionId());
                            // Only the products-package path stores a pending payment before
                            // billing starts. After the backend accepts the purchase, the payment
                            // is stored again.
                            PendingPaymentManager.storePayment(paymentContext, false);
                            ((PaymentActivity) getActivity()).getIabHelper()
                                    .launchPurchaseFlow(getActivity(), "midas.package_id." +
                                                    paymentContext.getSelectedProductsPackage().getConfig().getId(),
                                            "inapp", 2020,
                                            purchaseFinishedListener, paymentContext.getPackageTransactionId().toString());
                        }
                    }
                } else {
                    //error
                    GrogLog.logPayments("PurchaseTransactionCallback", "missing transaction");
                    // A response with no body is treated like a network failure.
                    showNetworkError(null);
                    DialogHelper.hideProgressDialog(getActivity());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                GrogLog.logPayments("PurchaseUrlCallback", "error: " + retrofitError.toString());
                showNetworkError(retrofitError);
                DialogHelper.hideProgressDialog(getActivity());
            }
        };
    }

    /**
     * Runs after the processed purchase is consumed. On success it closes the dialog and finishes
     * the purchase flow through the activity.
     */
    final IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            GrogLog.logPayments("InAppBilling", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (((PaymentActivity) getActivity()).getIabHelper() == null) {
                DialogHelper.hideProgressDialog(getActivity());
                return;
            }

            if (result.isSuccess()) {
                GrogLog.logPayments("InAppBilling", "Consumption successful. Provisioning.");
                GrogLog.logPayments("InAppBilling", "You bought the package. Your package now is...");
                DialogHelper.hideProgressDialog(getActivity());

                //If this is a VAS purchase that is not boosting we need to mark the item to not be shown in
                // the home NBFs
                if (PurchaseOrigin.FROM_VAS_LANDING.equals(paymentContext.getOrigin())
                        && !paymentContext.isVASPurchaseWithCoins()) {

                    Item item = new Item();
                    item.setId(paymentContext.getItemId());

                    HomeCardItems.addDismissedItem(item, 7);
                }

                // The flow finishes only when consumption succeeds. On failure the dialog closes
                // and this screen stays.
                paymentActivity.finishPurchaseFlow();
            } else {
                DialogHelper.hideProgressDialog(getActivity());
                GrogLog.logPayments("InAppBilling", "Error while consuming: " + result);
            }
            GrogLog.logPayments("InAppBilling", "End consumption flow.");
        }
    };

    /**
     * Send request to process transaction in jarvis backend
     */
    public void requestProcessTransaction() {
        // A coins purchase uses the coins transaction id. Every other case uses the package
        // transaction id.
        Long transactionId = null;
        if (paymentContext.isVASPurchaseWithCoins()) {
            transactionId = paymentContext.getCoinsTransactionId();
        } else {
            transactionId = paymentContext.getPackageTransactionId();
        }

        // With no transaction id, nothing is sent and no dialog is shown.
        if (transactionId != null) {
            DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.connecting));
            GrogLog.logPayments("ProcessTransaction", "transactionId: " + transactionId);
            // The purchase from the store is sent with the transaction id, so the backend can
            // match the two.
            jarvisApi.processTransaction(transactionId, processTransactionCallId, currentPurchase, generateProcessTransactionCallback());
        }
    }

    /**
     * Generate callback for process transaction request
     */
    public Callback<TransactionOutcome> generateProcessTransactionCallback() {
        // A successful outcome leads to consumption. A cancelled one leaves for the user's ads.
        // Any other outcome opens the error screen.
        return new Callback<TransactionOutcome>() {
            @Override
            public void success(TransactionOutcome transactionOutcome, Response response) {
                GrogLog.logPayments("ProcessTransactionCallback", "result: " + transactionOutcome.getResult());
                if(transactionOutcome.isSuccess()){
                    //If success we need to consume the purchase
                    //If we fail we need to leave the package on this device's virtual inventory
                    if(!paymentContext.isVASPurchaseWithCoins()) {
                        // The pending payment is stored again, now with the processed state of the
                        // context. Coins purchases skip this step.
                        PendingPaymentManager.storePayment(paymentContext, false);
                    }

                    ((PaymentActivity) getActivity()).getIabHelper().consumeAsync(currentPurchase, consumeFinishedListener);
                } else {
                    if (transactionOutcome.isCancelled()) {
                        //On cancel we go to my ads
                        getActivity().startActivity(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
                        // The payment activity is finished after it starts the profile screen, so
                        // back navigation does not return to payment.
                        getActivity().finish();
                    } else {
                        slideNextFragment(PaymentFlowErrorFragment.newInstance());
                    }

                    DialogHelper.hideProgressDialog(getActivity());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                GrogLog.logPayments("ProcessTransactionCallback", "error: " + retrofitError.toString());
                // A request failure uses its own error title and text, not the default error
                // screen used for a rejected outcome.
                slideNextFragment(PaymentFlowErrorFragment.newInstance(R.string.payments_success_process_error_title, R.string.payments_success_process_error_description));
                DialogHelper.hideProgressDialog(getActivity());
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each call id is paired with a fresh callback while the fragment is started. onStop
        // removes these pairs again, so registration covers only the started period.
        jarvisApi.registerCallback(purchaseCallId, generatePurchaseTransactionCallback());
        jarvisApi.registerCallback(processTransactionCallId, generateProcessTransactionCallback());
    }

    @Override
    public void onStop() {
        super.onStop();

        jarvisApi.unregisterCallback(purchaseCallId);
        jarvisApi.unregisterCallback(processTransactionCallId);
    }
}
