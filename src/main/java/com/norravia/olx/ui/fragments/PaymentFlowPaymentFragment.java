package com.norravia.olx.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.payments.PaymentProduct;
import com.norravia.olx.api.jarvis.model.payments.PaymentProvider;
import com.norravia.olx.api.jarvis.model.payments.PurchaseUrl;
import com.norravia.olx.api.jarvis.model.payments.PurchaseUrlRequestExtraParams;
import com.norravia.olx.api.jarvis.model.payments.TransactionOutcome;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.PaymentActivity;
import com.norravia.olx.ui.views.PaymentFlowPackageHeaderView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.GrogLog;
import unnamed.HomeCardItems;
import unnamed.PaymentProductAdapter;
import unnamed.Tracking;
import unnamed.PendingPaymentManager;

/**
 * Listens to its own spinner, and onItemSelected acts only on events from
 * R.id.payment_flow_products_spinner.
 */
public class PaymentFlowPaymentFragment extends BaseFragment implements Spinner.OnItemSelectedListener {
    /**
     * Ids used to register, unregister and cancel this fragment's jarvis calls; the purchase and
     * process ids are paired with callbacks only between onStart and onStop.
     */
    private CallId purchaseCallId = new CallId(this, CallType.PURCHASE_URL);
    private CallId processTransactionCallId = new CallId(this, CallType.PROCESS_TRANSACTION);
    private CallId generateCreditCardTokenCallId = new CallId(this, CallType.GENERATE_CREDIT_CARD_TOKEN);

    /**
     * Set in onActivityCreated; methods that show or hide the progress dialog need it set first.
     */
    private PaymentActivity paymentActivity = null;
    private PaymentContext paymentContext;
    private PaymentFlowPackageHeaderView packageHeader;

    /**
     * Written to and read back from the saved-state bundle.
     */
    private String purchaseUrl;
    private Spinner paymentProductsSpinner;
    private PaymentProductAdapter paymentProductsAdapter;
    /**
     * Spinner rows; entries built with id -1 are a placeholder or headings and never start a
     * purchase.
     */
    private ArrayList<PaymentProduct> paymentProducts;

    /**
     * Last row picked; requestPurchaseUrl sends nothing while it is null.
     */
    private PaymentProduct paymentProduct;

    /**
     * Static, so one WebView is shared across fragment instances; null means the next
     * createOrRestoreWebView builds and configures a new one.
     */
    private static WebView webView;
    /**
     * Transaction id from the last purchase URL response, used by onActivityCreated to decide
     * whether the shared WebView still belongs to the current flow.
     */
    private static Long currentTransactionId;
    /**
     * Spinner position restored on recreation; 0 is the placeholder row.
     */
    private static int paymentProductsSpinnerSelectedItem = 0;

    private FrameLayout webViewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance across configuration changes, so its fields survive along with the
        // static ones.
        setRetainInstance(true);
        // A fresh start cancels any pending jarvis calls tagged with this fragment and clears the
        // chosen product.
        if (savedInstanceState == null) {
            jarvisApi.cancelCalls(this);
            paymentProduct = null;
        } else {
            // Reads the keys written in onSaveInstanceState, so the key strings must match.
            paymentProduct = (PaymentProduct) BundleJson.getFromBundle(savedInstanceState, "paymentProduct");
            purchaseUrl = (String) BundleJson.getFromBundle(savedInstanceState, "purchaseUrl");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("paymentProducts", paymentProducts);
        bundle.putSerializable("paymentProduct", paymentProduct);
        bundle.putSerializable("purchaseUrl", purchaseUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each generate* call builds a new callback object; registration here is undone in onStop.
        jarvisApi.registerCallback(purchaseCallId, generatePurchaseUrlCallback());
        jarvisApi.registerCallback(processTransactionCallId, generateProcessTransactionCallback());
    }

    @Override
    public void onStop() {
        super.onStop();
        jarvisApi.unregisterCallback(purchaseCallId);
        jarvisApi.unregisterCallback(processTransactionCallId);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment_flow_payment, container, false);
        paymentProductsSpinner = (Spinner) v.findViewById(R.id.payment_flow_products_spinner);
        packageHeader = (PaymentFlowPackageHeaderView) v.findViewById(R.id.payment_flow_package_header);
        webViewContainer = (FrameLayout) v.findViewById(R.id.web_view_container);
        lockMenu();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host is not a PaymentActivity.
        paymentActivity = (PaymentActivity) getActivity();
        paymentContext = paymentActivity.getPaymentContext();

        // Precedence is coins package, then bundle package, then a products-only package; the same
        // order picks the configuration below.
        if (paymentContext.getSelectedCoinsPackage() != null) {
            packageHeader.setData(paymentContext.getSelectedCoinsPackage(), null, paymentContext.getSelectedProductsPackage(), null, paymentContext);
        } else if (paymentContext.getSelectedBundlePackage() != null) {
            packageHeader.setData(null, paymentContext.getSelectedBundlePackage(), paymentContext.getSelectedProductsPackage(), null, paymentContext);
        } else {
            packageHeader.setData(paymentContext.getSelectedProductsPackage());
        }

        PaymentProvider paymentMethod;
        // The argument 1 is passed unchanged to whichever configuration matches the selected
        // package.
        if (paymentContext.getSelectedCoinsPackage() != null) {
            paymentMethod = paymentContext.getCoinsPaymentsConfiguration().getPaymentMethod(1);
        } else if (paymentContext.getSelectedBundlePackage() != null) {
            paymentMethod = paymentContext.getBundlesPaymentsConfiguration().getPaymentMethod(1);
        } else {
            paymentMethod = paymentContext.getPackagesPaymentsConfiguration().getPaymentMethod(1);
        }

        // With stored cards the rows are: the placeholder, a stored-card heading, each stored
        // card, an other-products heading, then the products. For example, two cards and three
        // products give eight rows, and positions 0, 1 and 4 have id -1.
        paymentProducts = new ArrayList<>();
        paymentProducts.add(new PaymentProduct(-1, DisplayUtils.getString(R.string.payment_method)));
        if (paymentMethod.hasStoredCards()) {
            paymentProducts.add(new PaymentProduct(-1, DisplayUtils.getString(R.string.payment_flow_stored_card_title)));
            paymentProducts.addAll(paymentMethod.getStorageCards());
            paymentProducts.add(new PaymentProduct(-1, DisplayUtils.getString(R.string.payment_flow_other_payment_products)));
        }
        paymentProducts.addAll(paymentMethod.getPaymentProducts());

        paymentProductsAdapter = new PaymentProductAdapter(getActivity(), paymentProducts);
        paymentProductsSpinner.setAdapter(paymentProductsAdapter);

        // The listener is attached before the selection is restored; the restore detaches it
        // briefly so no purchase URL is requested.
        paymentProductsSpinner.setOnItemSelectedListener(this);

        // These are Long objects compared by reference. If the remembered id is not the same
        // object as either the coins or the package id, the shared WebView and position are
        // dropped so a view from another transaction is not reused.
        if (currentTransactionId != paymentContext.getCoinsTransactionId() && currentTransactionId != paymentContext.getPackageTransactionId()) {
            webView = null;
            paymentProductsSpinnerSelectedItem = 0;
        }

        setSpinnerSelectionWithoutCallingListener(paymentProductsSpinner, paymentProductsSpinnerSelectedItem);
        // Needs webViewContainer, which onCreateCustomView sets.
        createOrRestoreWebView();
    }

    /**
     * Builds a WebView only when the static one is null, with JavaScript and DOM storage enabled
     * and zoom disabled. It then detaches the view from any previous parent, such as an earlier
     * instance's container, and adds it here; a View can have only one parent, and addView throws
     * IllegalStateException otherwise.
     */
    private void createOrRestoreWebView() {
        if (webView == null) {
            webView = new WebView(paymentActivity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    GrogLog.logPayments("WebViewEvent", "shouldOverrideUrlLoading: " + url);
                    DialogHelper.hideProgressDialog(paymentActivity);
                    return handleShouldOverrideUrlLoading(url);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    GrogLog.logPayments("WebViewEvent", "shouldInterceptRequest: " + url);
                    // Only logs; loading behaviour is left to the default client.
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    GrogLog.logPayments("WebViewEvent", "onPageFinished: " + url);
                    // Skips the localhost return page, so only provider pages count as a
                    // credit-card view.
                    if (!url.startsWith("http://localhost/")) {
                        Tracking.trackCreditCardView(paymentContext);
                    }
                    DialogHelper.hideProgressDialog(paymentActivity);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    GrogLog.logPayments("WebViewEvent", "onReceivedError: " + error);
                    //error loading call
                    Tracking.trackErrorPay(paymentContext);
                    if (paymentContext.getSelectedCoinsPackage() != null) {
                        Tracking.trackErrorTopUp(paymentContext);
                    } else {
                        if (paymentContext.getSelectedBundlePackage() != null) {
                            Tracking.trackErrorTopUp(paymentContext);
                        } else if (paymentContext.getSelectedProductsPackage() != null) {
                            Tracking.trackErrorFeature(paymentContext);
                        }
                    }

                    slideNextFragment(PaymentFlowErrorFragment.newInstance());

                    DialogHelper.hideProgressDialog(paymentActivity);

                    // Clears the shared state so the next visit builds a new WebView and starts at
                    // the placeholder row.
                    webView = null;
                    paymentProductsSpinnerSelectedItem = 0;

                    super.onReceivedError(view, request, error);
                }
            });
        }

        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        webViewContainer.addView(webView);
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        // Pressing the home indicator is handled in onOptionsItemSelected.
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
        setTitle(actionBar, R.string.payment_payment_information);
    }

    /**
     * Returns the spinner to the placeholder row without calling the listener, hides the progress
     * dialog, and blanks and hides the WebView. It dereferences the static webView, so callers
     * that null it do so only after calling this.
     */
    public void resetUI() {
        if (paymentProducts.size() >= 1) {
            setSpinnerSelectionWithoutCallingListener(paymentProductsSpinner, 0);
        }

        DialogHelper.hideProgressDialog(paymentActivity);
        // Loading about:blank clears the provider page before the view is hidden.
        webView.loadUrl("about:blank");
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.payment_flow_products_spinner) {
            // The field takes the picked row even when it is a placeholder or heading, but such
            // rows stop at the id check.
            paymentProduct = paymentProducts.get(position);
            if (paymentProduct.getId() != -1) {
                paymentProductsSpinnerSelectedItem = position;

                paymentProduct = paymentProducts.get(position);
                // The product id goes into the context as the credit card id before the purchase
                // URL is requested.
                paymentContext.setCreditCardId(paymentProduct.getId());
                Tracking.trackSelectPaymentType(paymentContext);
                requestPurchaseUrl();
            }
        }
    }

    /**
     * Used when restoring or resetting the spinner, so a programmatic selection never reaches
     * onItemSelected or requests a purchase URL. Positions at or beyond the adapter count are
     * skipped. For example, a remembered position 5 with a four-row adapter leaves the selection
     * as it is, and the listener is still restored.
     */
    private void setSpinnerSelectionWithoutCallingListener(final Spinner spinner,
                                                           final int selection) {
        // Temporarily remove the listener.
        final AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        spinner.setOnItemSelectedListener(null);

        // Changing selection in Spinner.post(...) ensures that we change selection only when all
        // layout changes applied.
        spinner.post(new Runnable() {
            @Override
            public void run() {
                // Set the requested selection if the adapter has it.
                if (spinner.getAdapter() != null && spinner.getAdapter().getCount() > selection) {
                    spinner.setSelection(selection);
                }

                // Restore listener inside Spinner.post(...) so it will be
                // set only after change applied.
                spinner.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setOnItemSelectedListener(listener);
                    }
                });
            }
        });
    }

    /**
     * Clearing the spinner selection needs no action.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Picks the purchase call by context: coins package, bundle package, then a products package
     * with an item id. Otherwise it uses the location and level-2 category. That last branch needs
     * country, state, city and category all non-null, or no request is sent.
     */
    public void requestPurchaseUrl() {
        if (this.paymentProduct != null) {
            DialogHelper.showProgress(paymentActivity, null, DisplayUtils.getString(R.string.connecting));
            // Cancels an earlier pending purchase call, so only the latest selection's response
            // arrives.
            jarvisApi.cancelCall(purchaseCallId);

            GrogLog.logPayments("PurchaseUrl", "itemId: " + paymentContext.getItemId());
            if (paymentContext.getSelectedCoinsPackage() != null) {
                jarvisApi.purchaseCoins(1, paymentContext.getOrigin(), 2, paymentContext.getSelectedCoinsPackage().getConfig().getId(),
                        new PurchaseUrlRequestExtraParams(paymentProduct.getId(), paymentProduct.getToken(), "http://localhost/"),
                        purchaseCallId, generatePurchaseUrlCallback());
            } else if (paymentContext.getSelectedBundlePackage() != null) {
                jarvisApi.purchaseBundle(1, paymentContext.getOrigin(), 2, paymentContext.getSelectedBundlePackage().getId(), paymentContext.getLocation().getCountry().getId(),
                        new PurchaseUrlRequestExtraParams(paymentProduct.getId(), paymentProduct.getToken(), "http://localhost/"),
                        purchaseCallId, generatePurchaseUrlCallback());
            } else if (paymentContext.getItemId() != null) {
                jarvisApi.purchaseWithItem(1, 2, paymentContext.getSelectedProductsPackage().getId(), paymentContext.getItemId(), paymentContext.getOrigin(), new PurchaseUrlRequestExtraParams(paymentProduct.getId(), paymentProduct.getToken(), "http://localhost/"), purchaseCallId, generatePurchaseUrlCallback());
            } else {
                ResolvedLocation resolvedLocation = paymentContext.getLocation();
                Integer cat2 = paymentContext.getCategoryLevel2();
                if (resolvedLocation.getCountry() != null && resolvedLocation.getState() != null && resolvedLocation.getCity() != null && cat2 != null) {
                    int countryId = resolvedLocation.getCountry().getId();
                    int stateId = resolvedLocation.getState().getId();
                    int cityId = resolvedLocation.getCity().getId();
                    jarvisApi.purchaseWithoutItem(1, 2, paymentContext.getSelectedProductsPackage().getId(), countryId, stateId, cityId, cat2, paymentContext.getUserEmail(), paymentContext.getUserId(), paymentContext.getOrigin(), new PurchaseUrlRequestExtraParams(paymentProduct.getId(), paymentProduct.getToken(), "http://localhost/"), purchaseCallId, generatePurchaseUrlCallback());
                }
            }
        }
    }

    /**
     * A success with a URL loads it into the static webView, so that view must exist. The
     * transaction id goes into the context slot for the package type, using the same coins,
     * bundle, package precedence.
     */
    public Callback<PurchaseUrl> generatePurchaseUrlCallback() {
        return new Callback<PurchaseUrl>() {
            @Override
            public void success(PurchaseUrl purchaseUrl, Response response) {
                if (purchaseUrl != null && purchaseUrl.getUrl() != null) {
                    GrogLog.logPayments("PurchaseUrlCallback", "url: " + purchaseUrl.getUrl());

                    // Sets a fixed user agent string before loading; it also applies to later
                    // loads in this view.
                    webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.73 Safari/537.36");
                    webView.loadUrl(purchaseUrl.getUrl());

                    if (paymentContext.getSelectedCoinsPackage() != null) {
                        paymentContext.setCoinsTransactionId(purchaseUrl.getTransactionId());
                    } else if (paymentContext.getSelectedBundlePackage() != null) {
                        paymentContext.setBundleTransactionId(purchaseUrl.getTransactionId());
                    } else {
                        paymentContext.setPackageTransactionId(purchaseUrl.getTransactionId());
                    }
                    // This is the value onActivityCreated compares to decide whether to keep the
                    // WebView.
                    currentTransactionId = purchaseUrl.getTransactionId();
                    GrogLog.logPayments("PurchaseUrlCallback", "transactionId" + Long.toString(purchaseUrl.getTransactionId()));

                    // Stores a pending payment marked false for purchases that are neither
                    // VAS-with-coins nor bundle; the process callback stores it again with true
                    // for the posting origin.
                    if (!paymentContext.isVASPurchaseWithCoins() && paymentContext.getSelectedBundlePackage() == null) {
                        PendingPaymentManager.storePayment(paymentContext, false);
                    }
                } else {
                    // A missing URL shows an error, resets the UI, and then drops the WebView so
                    // the next attempt builds a new one.
                    GrogLog.logPayments("PurchaseUrlCallback", "missing url");
                    showNetworkError(null);
                    resetUI();
                    webView = null;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure resets the UI but keeps the WebView.
                GrogLog.logPayments("PurchaseUrlCallback", "error: " + error.toString());
                showNetworkError(error);
                resetUI();
            }
        };
    }

    private boolean handleShouldOverrideUrlLoading(String url) {
        GrogLog.logPayments("WebViewEvent", "shouldOverrideUrlLoading: " + url);

        try {
            if (url.startsWith("http://localhost/")) {

                Long transactionId = Long.parseLong(Uri.parse(url).getQueryParameter("transactionId"));

                // Only VAS-with-coins purchases use the coins slot; every other case, bundles
                // included, writes the package slot.
                if (paymentContext.isVASPurchaseWithCoins()) {
                    paymentContext.setCoinsTransactionId(transactionId);
                } else {
                    paymentContext.setPackageTransactionId(transactionId);
                }

                // An id of 0 skips processing and returns false, so the WebView loads the
                // localhost page itself.
                if (transactionId != null && transactionId != 0) {
                    requestProcessTransaction();
                    return true;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable covers both parse failures and anything thrown while processing
            // starts.
            GrogLog.logError(e.toString());
            resetUI();
            webView = null;
        }

        return false;
    }

    /**
     * Runs only if a package or coins id is set. The coins id takes priority and goes to
     * processAndCaptureTransaction. Otherwise the bundle id is used when a bundle package is
     * selected, and the package id in all other cases. For example, coins id 42 with package id 7
     * processes 42.
     */
    public void requestProcessTransaction() {
        if (paymentContext.getPackageTransactionId() != null || paymentContext.getCoinsTransactionId() != null) {
            DialogHelper.showProgress(paymentActivity, null, DisplayUtils.getString(R.string.connecting));

            Long transactionId;
            if (paymentContext.getCoinsTransactionId() != null) {
                transactionId = paymentContext.getCoinsTransactionId();
                jarvisApi.processAndCaptureTransaction(paymentContext.getCoinsTransactionId(),
                        processTransactionCallId, null, generateProcessTransactionCallback());
            } else if (paymentContext.getSelectedBundlePackage() != null) {
                transactionId = paymentContext.getBundleTransactionId();
                jarvisApi.processTransaction(paymentContext.getBundleTransactionId(),
                        processTransactionCallId, null, generateProcessTransactionCallback());
            } else {
                transactionId = paymentContext.getPackageTransactionId();
                jarvisApi.processTransaction(paymentContext.getPackageTransactionId(),
                        processTransactionCallId, null, generateProcessTransactionCallback());
            }

            GrogLog.logPayments("ProcessTransaction", "transactionId: " + transactionId.toString());
        }
    }

    /**
     * On success, invalidates the cached payment configuration for this country and user so stored
     * cards reload. A failure is only logged and does not change the screen.
     */
    private Callback<TransactionOutcome> generateCreditCardTokenCallback(final int countryId, final Integer userId) {
        return new Callback<TransactionOutcome>() {
            @Override
            public void success(TransactionOutcome transactionOutcome, Response response) {
                if (transactionOutcome.isSuccess()) {
                    jarvisApi.invalidatePaymentConfigurationCaches(countryId, userId);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GrogLog.logPayments("CreditCardToken", "Failed to save credit card token: " + error.toString());
            }
        };
    }

    /**
     * On success, tracks the payment, records pending payments, dismisses the VAS item, requests a
     * card token for a known user and shows the success screen. A cancelled outcome goes back, and
     * any other outcome opens the error fragment. Both success and failure end by hiding the
     * dialog and clearing the static state.
     */
    public Callback<TransactionOutcome> generateProcessTransactionCallback() {
        return new Callback<TransactionOutcome>() {
            @Override
            public void success(TransactionOutcome transactionOutcome, Response response) {
                GrogLog.logPayments("ProcessTransactionCallback", "result: " + transactionOutcome.getResult());
                if (transactionOutcome.isSuccess()) {
                    Tracking.trackSuccessfulPay(paymentContext);
                    // Purchases from posting that are not VAS-with-coins are stored as completed.
                    if (PurchaseOrigin.FROM_POSTING.equals(paymentContext.getOrigin()) && !paymentContext.isVASPurchaseWithCoins()) {
                        PendingPaymentManager.storePayment(paymentContext, true);
                    }
                    if (PurchaseOrigin.FROM_VAS_LANDING.equals(paymentContext.getOrigin()) && !paymentContext.isVASPurchaseWithCoins()) {
                        Item vasItem = new Item();
                        vasItem.setId(paymentContext.getItemId());
                        // The 7 is passed unchanged to HomeCardItems.
                        HomeCardItems.addDismissedItem(vasItem, 7);
                    }

                    if (paymentContext.getUserId() != null) {
                        Long transactionId;
                        // This checks which id is non-null, not which package is selected, in
                        // coins, bundle, package order.
                        if (paymentContext.getCoinsTransactionId() != null) {
                            transactionId = paymentContext.getCoinsTransactionId();
                        } else if (paymentContext.getBundleTransactionId() != null) {
                            transactionId = paymentContext.getBundleTransactionId();
                        } else {
                            transactionId = paymentContext.getPackageTransactionId();
                        }
                        jarvisApi.generateCreditCardToken(paymentContext.getUserId().longValue(), transactionId, generateCreditCardTokenCallId, generateCreditCardTokenCallback(paymentContext.getLocation().getCountry().getId(), paymentContext.getUserId()));
                    }

                    if (paymentContext.isVASPurchaseWithCoins()) {
                        // VAS-with-coins purchases get their own success screen.
                        paymentActivity.showVasSuccess();
                    } else {
                        paymentActivity.showPaymentSuccess();
                    }
                } else {
                    // A cancelled transaction tracks a back event and removes this fragment.
                    if (transactionOutcome.isCancelled()) {
                        Tracking.trackBackFeature(paymentContext);
                        removeCurrentFragment(true);
                    } else {
                        Tracking.trackErrorPay(paymentContext);
                        if (paymentContext.getSelectedCoinsPackage() != null) {
                            Tracking.trackErrorTopUp(paymentContext);
                        } else if (paymentContext.getSelectedBundlePackage() != null) {
                            Tracking.trackErrorTopUp(paymentContext);
                        } else if (paymentContext.getSelectedProductsPackage() != null) {
                            Tracking.trackErrorFeature(paymentContext);
                        }
                        slideNextFragment(PaymentFlowErrorFragment.newInstance());
                    }
                }

                DialogHelper.hideProgressDialog(paymentActivity);

                // Cleared after every outcome, so a new purchase starts with a fresh WebView and
                // the placeholder row.
                webView = null;
                paymentProductsSpinnerSelectedItem = 0;
            }

            @Override
            public void failure(RetrofitError error) {
                GrogLog.logPayments("ProcessTransactionCallback", "error: " + error.toString());

                // Uses the same error tracking as onReceivedError before moving to the error
                // fragment.
                Tracking.trackErrorPay(paymentContext);
                if (paymentContext.getSelectedCoinsPackage() != null) {
                    Tracking.trackErrorTopUp(paymentContext);
                } else if (paymentContext.getSelectedBundlePackage() != null) {
                    Tracking.trackErrorTopUp(paymentContext);
                } else if (paymentContext.getSelectedProductsPackage() != null) {
                    Tracking.trackErrorFeature(paymentContext);
                }

                slideNextFragment(PaymentFlowErrorFragment.newInstance());

                DialogHelper.hideProgressDialog(paymentActivity);

                webView = null;
                paymentProductsSpinnerSelectedItem = 0;
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back one payment step; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            slidePreviousFragment();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
