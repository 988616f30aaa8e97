/*
 * Shows a processing screen as the last step of the payment flow. Once the activity exists, it
 * either applies a bundle package the user already has or, for a purchase made with coins,
 * requests a purchase URL. Both requests report back through callbacks that remove this fragment
 * and tell PaymentActivity the outcome. A successful purchase URL also records the transaction id
 * and hands the context to PendingPaymentManager.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.payments.PurchaseUrl;
import com.norravia.olx.api.jarvis.model.payments.TransactionOutcome;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.PaymentActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.GrogLog;
import unnamed.HomeCardItems;
import unnamed.PendingPaymentManager;
import unnamed.Tracking;

public class PaymentFlowProcessingFragment extends BaseFragment {

    /**
     * Each request has its own CallId, so each one can cancel its own earlier call before being
     * sent again.
     */
    private CallId purchaseCallId = new CallId(this, CallType.PURCHASE_URL);
    private CallId bundleCallId = new CallId(this, CallType.PURCHASED_BUNDLES);
    private PaymentActivity paymentActivity;
    private PaymentContext paymentContext;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_flow_processing, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        paymentActivity = (PaymentActivity) getActivity();
        paymentContext = paymentActivity.getPaymentContext();

        // An available bundle takes priority over a coins purchase. When neither applies, no
        // request is made and the processing screen stays.
        if (!paymentContext.userHasBundleAvailable()) {
            executePendingTransactions();
        } else {
            applyBundlePackage();
        }
    }

    private void executePendingTransactions() {
        if (paymentContext.isVASPurchaseWithCoins()) {
            requestPurchaseUrl();
        }
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        //nothing to do
    }

    /**
     * Always returns false, so back navigation is not allowed from this screen.
     */
    @Override
    public boolean canIGoBack() {
        return false;
    }


    /**
     * Cancels any pending purchase call and requests a purchase URL for the selected package,
     * with the item if there is one, otherwise with the location and category.
     */
    public void requestPurchaseUrl() {
        // Cancelling first leaves only the newest purchase request's callback active when this is
        // called again.
        jarvisApi.cancelCall(purchaseCallId);
        GrogLog.logPayments("PurchaseUrl", "itemId: " + paymentContext.getItemId());
        if (paymentContext.getItemId() != null) {
            jarvisApi.purchaseWithItem(7, 5,
                    paymentContext.getSelectedProductsPackage().getId(),
                    paymentContext.getItemId(), paymentContext.getOrigin(),
                    null,
                    purchaseCallId, generatePurchaseUrlCallback());
        } else {
            // Without an item, the request needs a country, state, city and level-2 category. If
            // any of them is missing, nothing is sent and no callback ever runs.
            ResolvedLocation location = paymentContext.getLocation();
            Integer categoryId = paymentContext.getCategoryLevel2();
            if (location.getCountry() != null &&
                    location.getState() != null &&
                    location.getCity() != null &&
                    categoryId != null) {

                int countryId = location.getCountry().getId();
                int stateId = location.getState().getId();
                int cityId = location.getCity().getId();

                jarvisApi.purchaseWithoutItem(7, 5,
                        paymentContext.getSelectedProductsPackage().getId(),
                        countryId, stateId, cityId, categoryId,
                        paymentContext.getUserEmail(),
                        paymentContext.getUserId(),
                        paymentContext.getOrigin(),
                        null,
                        purchaseCallId, generatePurchaseUrlCallback());
            }
        }
    }

    /**
     * Applies the selected products package to the item through the user's bundle, cancelling any
     * earlier bundle call first.
     */
    public void applyBundlePackage() {
        jarvisApi.cancelCall(bundleCallId);
        jarvisApi.applyBundlePackage(paymentContext.getSelectedProductsPackage().getId(),
                paymentContext.getItemId(), bundleCallId, applyBundlePackageCallback());
    }

    /**
     * Both outcomes remove this fragment. Only success reports completion to the activity, while
     * failure shows the network error without calling onPurchaseFailed.
     */
    public Callback<TransactionOutcome> applyBundlePackageCallback() {
        return new Callback<TransactionOutcome>() {
            @Override
            public void success(TransactionOutcome transactionOutcome, Response response) {
                removeCurrentFragment(true);
                paymentActivity.onPurchaseCompleted();
            }

            @Override
            public void failure(RetrofitError error) {
                GrogLog.logPayments("applyBundlePackageCallback", "error: " + error.toString());
                removeCurrentFragment(true);
                showNetworkError(error);
            }
        };
    }

    public Callback<PurchaseUrl> generatePurchaseUrlCallback() {
        return new Callback<PurchaseUrl>() {
            @Override
            public void success(PurchaseUrl purchaseUrl, Response response) {
                // The transaction id is stored before PendingPaymentManager receives the context.
                // Purchases from posting are stored as pending, while all others are only tracked.
                paymentContext.setPackageTransactionId(purchaseUrl.getTransactionId());
                if(PurchaseOrigin.FROM_POSTING.equals(paymentContext.getOrigin())) {
                    PendingPaymentManager.storePayment(paymentContext, true);
                } else {
                    PendingPaymentManager.trackPayment(paymentContext);
                }

                // For the VAS landing origin, an Item carrying only the purchased item's id is
                // added to the dismissed home card items.
                if(PurchaseOrigin.FROM_VAS_LANDING.equals(paymentContext.getOrigin())) {
                    Item item = new Item();
                    item.setId(paymentContext.getItemId());
                    HomeCardItems.addDismissedItem(item, 7);
                }

                removeCurrentFragment(true);
                paymentActivity.onPurchaseCompleted();
            }

            @Override
            public void failure(RetrofitError error) {
                GrogLog.logPayments("PurchaseUrlCallback", "error: " + error.toString());

                // The failure is tracked and reported to the activity before the fragment is
                // removed and the error is shown.
                Tracking.trackErrorFeature(paymentContext);
                paymentActivity.onPurchaseFailed();
                removeCurrentFragment(true);
                showNetworkError(error);
            }
        };
    }
}
