/*
 * Runs the payment flow for a purchase, keeping its state in one PaymentContext that the fragments
 * read through getPaymentContext. On first creation the context is built from the launching
 * intent's extras according to the purchase origin, and the first screen is shown; on recreation
 * the context is restored from the saved state instead. Network callbacks are registered in
 * onStart and dropped in onStop, and they write configurations, billing info and purchased bundles
 * into the same context. In-app billing is set up asynchronously at creation and released in
 * onDestroy. Fragments move the flow on through public step methods, which lead either to
 * proceedToPayment or to completePurchase.
 */
package com.norravia.olx.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;

import com.norravia.grog.model.billing.IabHelper;
import com.norravia.grog.model.billing.IabResult;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.payments.BundleProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.PaymentsConfiguration;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.UserBillingInfoResponse;
import com.norravia.olx.api.jarvis.model.payments.UserBundle;
import com.norravia.olx.api.jarvis.model.payments.UserBundles;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.model.Origin;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.Wallet;
import com.norravia.olx.ui.fragments.NoDataAvailableFragment;
import com.norravia.olx.ui.fragments.PaymentFlowBillingInfoFragment;
import com.norravia.olx.ui.fragments.PaymentFlowPackagesFragment;
import com.norravia.olx.ui.fragments.PaymentFlowPackagesPopupFragment;
import com.norravia.olx.ui.fragments.PaymentFlowPaymentFragment;
import com.norravia.olx.ui.fragments.PaymentFlowProcessingFragment;
import com.norravia.olx.ui.fragments.PaymentFlowSuccessFragment;
import com.norravia.olx.ui.fragments.WalletBundlesTopUpFragment;
import com.norravia.olx.ui.fragments.WalletFragment;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApptimizeExperiments;
import unnamed.GrogLog;
import unnamed.PendingPaymentManager;
import unnamed.NavigationIntents;
import unnamed.WalletHolder;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.UserSession;
import unnamed.DisplayUtils;
import unnamed.NavigationItem;
import de.greenrobot.event.EventBus;

public class PaymentActivity extends BaseFragmentActivity {

    /* Data.*/
    private IabHelper iabHelper;
    /**
     * Read from the "itemOrigin" extra on every creation, including recreation, because it is not
     * part of the saved state; onBackPressed also uses it to pick the closing transition.
     */
    private PurchaseOrigin purchaseOrigin;
    /**
     * Passed only to the popup packages fragment, which showPackagesFragment uses for posting
     * purchases when the simple-posting experiment is off.
     */
    private Origin postingOrigin;
    /**
     * Shared flow state: null until initFromOrigin builds it or onCreate restores it, written by
     * the API callbacks, and saved as JSON in onSaveInstanceState.
     */
    private PaymentContext paymentContext;
    /**
     * Set to true only by the setup listener on success; after a failed setup it stays false, so
     * isBillingReady and isInAppBillingReady report false.
     */
    private boolean iabSetupDone = false;
    private boolean facturaARequested;

    /* Api call identifiers. */
    private CallId packagesConfigCall = new CallId(this, CallType.PRODUCTS_PAYMENTS_CONFIGURATION);
    private CallId coinsConfigCall = new CallId(this, CallType.COINS_PAYMENTS_CONFIGURATION);
    private CallId bundlesConfigCall = new CallId(this, CallType.BUNDLES_PAYMENTS_CONFIGURATION);
    /**
     * Both coins-package calls share one call type and differ only by the extra "false"/"true"
     * argument, which matches the boolean passed with each getCoinsPackages request in
     * loadPaymentsConfiguration.
     */
    private CallId coinsPackagesCall = new CallId(this, CallType.PRODUCTS_PAYMENTS_CONFIGURATION, "false");
    private CallId coinsPackagesAltCall = new CallId(this, CallType.PRODUCTS_PAYMENTS_CONFIGURATION, "true");
    private CallId walletCall = new CallId(this, CallType.WALLET);
    private CallId purchasedBundlesCall = new CallId(this, CallType.PURCHASED_BUNDLES);
    private CallId userBillingInfoCall = new CallId(this, CallType.USER_BILLING_INFO);
    private CallId claimFacebookRewardCall = new CallId(this, CallType.CLAIM_FACEBOOK_REWARD);

    /** Lifecycle **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base activity is created before the views and the billing helper are set up.
        super.onCreate(savedInstanceState);

        initViews();
        initBilling();

        purchaseOrigin = (PurchaseOrigin) BundleJson.getFromBundle(getIntent().getExtras(), "itemOrigin");
        postingOrigin = (Origin) BundleJson.getFromBundle(getIntent().getExtras(), "postingOrigin");

        // Fragments are only placed on first creation; after recreation the fragment manager puts
        // back the existing ones, and only the context needs restoring.
        if(savedInstanceState == null) {
            initFromOrigin(purchaseOrigin);
        } else {
            // Falls back to null if the key is absent, in which case no configuration is loaded
            // below.
            paymentContext = (PaymentContext) BundleJson.getJsonFromBundle(savedInstanceState, "paymentContext", PaymentContext.class, null);
        }

        // Configuration is reloaded both on first creation and after recreation, so server data is
        // fetched again rather than relied on from the saved context.
        if(paymentContext != null) {
            loadPaymentsConfiguration();
        }

    }

    /**
     * Builds the context in one of three ways: wallet and wallet-landing origins get a "coins"
     * context with only a location, the bundles touchpoint gets a "bundle" context with location
     * and categories, and every other origin, null included, gets the full item context from the
     * intent.
     */
    private void initFromOrigin(PurchaseOrigin origin) {
        if(PurchaseOrigin.FROM_WALLET.equals(origin) || PurchaseOrigin.FROM_WALLET_LANDING.equals(origin)) {
            ResolvedLocation postingLocation = (ResolvedLocation) BundleJson.getFromBundle(getIntent().getExtras(), "postingLocation");
            paymentContext = new PaymentContext(origin, "coins");
            paymentContext.setLocation(postingLocation);
            replaceFragment(new WalletFragment());
        } else if(PurchaseOrigin.FROM_BUNDLES_TOUCHPOINT.equals(origin)) {
            ResolvedLocation postingLocation = (ResolvedLocation) BundleJson.getFromBundle(getIntent().getExtras(), "postingLocation");
            Integer postingCategoryId = (Integer) BundleJson.getFromBundle(getIntent().getExtras(), "postingCategoryLevel1");
            Integer postingSubCategoryId = (Integer) BundleJson.getFromBundle(getIntent().getExtras(), "postingCategoryLevel2");
            String categoryName = (String) BundleJson.getFromBundle(getIntent().getExtras(), "category");
            paymentContext = new PaymentContext(origin, "bundle");
            paymentContext.setLocation(postingLocation);
            paymentContext.setCategoryLevel1(postingCategoryId);
            paymentContext.setCategoryLevel2(postingSubCategoryId);
            paymentContext.setCategoryName(categoryName);
            replaceFragment(new WalletBundlesTopUpFragment());
        } else {
            // Extras read with getFromBundleOrDefault fall back to the given default when missing;
            // the others are cast from getFromBundle directly.
            final ProductsPackage selectedPackage = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "selectedPackage", null);
            final PaymentsConfiguration paymentsConfiguration = (PaymentsConfiguration) BundleJson.getFromBundle(getIntent().getExtras(), "paymentsConfiguration");
            final String itemDraftId = (String) BundleJson.getFromBundle(getIntent().getExtras(), "postingDraftId");
            final Long itemId = (Long) BundleJson.getFromBundle(getIntent().getExtras(), "postingItemId");
            final ResolvedLocation postingLocation = (ResolvedLocation) BundleJson.getFromBundle(getIntent().getExtras(), "postingLocation");
            final Integer postingCategoryId = (Integer) BundleJson.getFromBundle(getIntent().getExtras(), "postingCategoryLevel1");
            final Integer postingSubCategoryId = (Integer) BundleJson.getFromBundle(getIntent().getExtras(), "postingCategoryLevel2");
            final String userEmailToCheckWallet = (String) BundleJson.getFromBundle(getIntent().getExtras(), "postingUserMail");
            final boolean isBumpable = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "isBumpable", false);
            final ProductsPackage boughtPackage = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "boughtPackage", null);
            final Boolean inAppAvailableInPackage = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "inappAvailableInPackage", null);
            final ArrayList<BundleProductsPackage> purchasedBundles = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "purchasedBundles", null);

            paymentContext = new PaymentContext(origin, paymentsConfiguration, itemId, itemDraftId);
            paymentContext.setItemBumpable(isBumpable);
            paymentContext.setLocation(postingLocation);
            paymentContext.setSelectedProductsPackage(selectedPackage);
            paymentContext.setCategoryLevel1(postingCategoryId);
            paymentContext.setCategoryLevel2(postingSubCategoryId);
            paymentContext.setBoughtPackage(boughtPackage);
            paymentContext.setInAppAvailableOnPackage(inAppAvailableInPackage);

            // The posting email is stored only when nobody is signed in.
            if (UserSession.getUser() == null) {
                paymentContext.setEmail(userEmailToCheckWallet);
            }

            // The bundles passed in are stored only when the extra is present; the packages screen
            // is shown either way.
            if(purchasedBundles != null) {
                paymentContext.setBundles(purchasedBundles);
                showPackagesFragment(origin);
            } else {
                showPackagesFragment(origin);
            }
        }
    }

    /**
     * Only FROM_POSTING with the simple-posting experiment off gets the popup variant; every other
     * origin, including the null passed from bundlesCallback, gets the full packages fragment.
     */
    private void showPackagesFragment(PurchaseOrigin origin) {
        if (PurchaseOrigin.FROM_POSTING == origin) {
            if (ApptimizeExperiments.isSimplePostingEnabled()) {
                replaceFragment(new PaymentFlowPackagesFragment());
            } else {
                replaceFragment(PaymentFlowPackagesPopupFragment.newInstance(postingOrigin));
            }
        } else {
            replaceFragment(new PaymentFlowPackagesFragment());
        }
    }

    @Override
    public void showPackagesIfNoData() {
        super.showPackagesIfNoData();
        // Show packages in case of error, unless we come from the VAS landing
        Fragment currentFragment = getCurrentFragment();
        // The packages screen replaces only the no-data screen, so a working step is never swapped
        // out; the origin is compared as read again from the intent extras.
        if(currentFragment != null && currentFragment instanceof NoDataAvailableFragment
                && !PurchaseOrigin.FROM_VAS_LANDING.equals(BundleJson.getFromBundle(getIntent().getExtras(), "itemOrigin"))) {
            replaceFragment(new PaymentFlowPackagesFragment());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Not handled by IABUtil, should be handled by the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            GrogLog.logPayments("In-app Billing", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // very important:
        if (iabHelper != null) {
            // Disposing releases the billing service connection; nulling the field afterwards
            // makes onActivityResult route later results to the superclass.
            iabHelper.dispose();
        }
        iabHelper = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each call ID registered here is unregistered in onStop; the two coins-package calls get
        // no callback, matching the null callback passed when they are requested.
        apiService.registerCallback(packagesConfigCall, packagesPaymentsCallback());
        apiService.registerCallback(coinsConfigCall, coinsPaymentsCallback());
        apiService.registerCallback(coinsPackagesCall, null);
        apiService.registerCallback(coinsPackagesAltCall, null);
        apiService.registerCallback(walletCall, walletCallback());
        apiService.registerCallback(userBillingInfoCall, userBillingInfoCallback());
        apiService.registerCallback(purchasedBundlesCall, bundlesCallback());
        apiService.registerCallback(claimFacebookRewardCall, facebookRewardCallback());
    }

    @Override
    public void onStop() {
        apiService.unregisterCallback(packagesConfigCall);
        apiService.unregisterCallback(coinsConfigCall);
        apiService.unregisterCallback(coinsPackagesCall);
        apiService.unregisterCallback(coinsPackagesAltCall);
        apiService.unregisterCallback(walletCall);
        apiService.unregisterCallback(purchasedBundlesCall);
        apiService.unregisterCallback(userBillingInfoCall);
        apiService.unregisterCallback(claimFacebookRewardCall);
        // All callbacks are removed before the base class stops.
        super.onStop();
    }

    /**
     * Receives the WalletHolder that walletCallback posts on the default EventBus, stores the
     * wallet in the context and redraws the menu that shows the coins; it needs paymentContext to
     * be set.
     */
    public void onEventMainThread(WalletHolder holder) {
        paymentContext.setWallet(holder.getWallet());
        invalidateOptionsMenu();
    }

    /** Internal methods **/

    public void initBilling() {
        String base64EncodedPublicKey = PendingPaymentManager.xor("", 9);
        // Create the helper, passing it our context and the public key to verify signatures with
        iabHelper = new IabHelper(this, base64EncodedPublicKey);

        // Asynch setup, will trigger the call back when finished
        getIabHelper().startSetup(createSetupListener());
    }

    /**
     * A failed setup is only logged, so billing stays reported as not ready for the rest of this
     * activity's life.
     */
    private IabHelper.OnIabSetupFinishedListener createSetupListener() {
        return new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    GrogLog.logError("Billing: Problem setting up In-app Billing: " + result);
                } else {
                    // Hooray, IABUtil is fully set up!
                    iabSetupDone = true;
                    GrogLog.logPayments("In-app Billing", "In-app Billing Service is OK");
                }
            }
        };
    }

    /**
     * Initial call to load payments configuration.
     */
    public void loadPaymentsConfiguration() {
        // Reload config
        if(paymentContext != null) {
            // The context's location wins; the session's resolved location is only a fallback, and
            // without a country no configuration call is made, although billing info is still
            // fetched for a signed-in user.
            ResolvedLocation resolvedLocation = paymentContext.getLocation();
            if(resolvedLocation == null) {
                resolvedLocation = UserSession.getResolvedLocation();
            }
            if(resolvedLocation != null && resolvedLocation.getCountry() != null) {
                Country country = resolvedLocation.getCountry();
                // Bundles config, coins config and both coins-package lists are requested only for
                // a signed-in user with the wallet experiment on, while the packages config is
                // requested whenever a country is known.
                if(UserSession.getUser() != null && ApptimizeExperiments.isWalletEnabled()) {
                    apiService.getBundlesPaymentsConfiguration(country.getId(), paymentContext.getUserId(), bundlesConfigCall, bundlesPaymentsCallback());
                    apiService.getCoinsPaymentsConfiguration(country.getId(), paymentContext.getUserId(), coinsConfigCall, coinsPaymentsCallback());
                    apiService.getCoinsPackages(country.getId(), false, coinsPackagesCall, null);
                    apiService.getCoinsPackages(country.getId(), true, coinsPackagesAltCall, null);
                }
                apiService.getPackagesPaymentsConfiguration(country.getId(), paymentContext.getUserId(), packagesConfigCall, packagesPaymentsCallback());
            }

            if(UserSession.getUser() != null) {
                apiService.getUserBillingInfo(userBillingInfoCall, userBillingInfoCallback());
            }
        }
    }

    /**
     * Success stores the response; failure stores null, which proceedToPayment treats like
     * incomplete billing info.
     */
    private Callback<UserBillingInfoResponse> userBillingInfoCallback() {
        return new Callback<UserBillingInfoResponse>() {
            @Override
            public void success(UserBillingInfoResponse billingInfoResponse, Response response) {
                handleBillingInfo(billingInfoResponse, response);
            }

            public void handleBillingInfo(UserBillingInfoResponse billingInfoResponse, Response response) {
                paymentContext.setUserBillingInfoResponse(billingInfoResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                paymentContext.setUserBillingInfoResponse(null);
            }
        };
    }

    /**
     * Refreshes data about user's wallet.
     */
    public void refreshWallet() {
        // Nothing is requested for signed-out users or when the wallet experiment is off; the
        // result comes back through walletCallback and then onEventMainThread.
        if(UserSession.getUser() != null) {
            if(ApptimizeExperiments.isWalletEnabled()) {
                apiService.getWallet(walletCall, walletCallback());
            }
        }
    }

    /**
     * False when there is no wallet or no selected package; otherwise true when total coins are at
     * least the coin price, e.g. 50 coins against a price of 50 gives !(50 < 50), true, and 49
     * coins gives false.
     */
    public boolean hasEnoughCoins() {
        boolean enoughCoins = false;
        if(paymentContext.getWallet() != null) {
            ProductsPackage selectedPackage = paymentContext.getSelectedProductsPackage();
            if(selectedPackage != null) {
                enoughCoins = !(paymentContext.getWallet().getTotalCoins() < selectedPackage.getConfig().getCoinPrice());
            }
        }
        return enoughCoins;
    }

    public void completePurchase() {
        // Only FROM_WALLET stays in this activity: the bought quantity is added to the remaining
        // coins, the wallet screen replaces the current one, and the success screen is added on
        // top; FROM_WALLET_LANDING takes the other branch.
        if(paymentContext.getOrigin() == PurchaseOrigin.FROM_WALLET) {
            paymentContext.setRemainingCoins(paymentContext.getRemainingCoins() + paymentContext.getSelectedCoinsPackage().getConfig().getQuantity());
            replaceFragment(new WalletFragment());
            addFragment(PaymentFlowSuccessFragment.newInstance(paymentContext));
        } else {
            // For a VAS bought with coins, coins bought in the same flow are added first and the
            // package price is taken off after, e.g. 10 remaining, 100 bought, price 30 gives 80.
            if (paymentContext.isVASPurchaseWithCoins()) {
                if(paymentContext.getSelectedCoinsPackage() != null) {
                    paymentContext.setRemainingCoins(paymentContext.getRemainingCoins() + paymentContext.getSelectedCoinsPackage().getConfig().getQuantity());
                }
                paymentContext.setRemainingCoins(paymentContext.getRemainingCoins() - paymentContext.getSelectedProductsPackage().getConfig().getCoinPrice().intValue());
            }
            // The finished context travels as JSON to the profile's My Ads screen, and this
            // activity finishes.
            Intent myAdsIntent = NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS);
            BundleJson.putJsonInIntent(myAdsIntent, "paymentContext", paymentContext);
            startActivity(myAdsIntent);
            finish();
        }

    }

    /** Callbacks **/

    private Callback<PaymentsConfiguration> coinsPaymentsCallback() {
        // Failures are ignored, so the coins configuration keeps whatever value it had before.
        return new Callback<PaymentsConfiguration>() {
            @Override
            public void success(PaymentsConfiguration paymentsConfiguration, Response response) {
                handleCoinsConfig(paymentsConfiguration, response);
            }

            public void handleCoinsConfig(PaymentsConfiguration paymentsConfig, Response response) {
                paymentContext.setCoinsPaymentsConfiguration(paymentsConfig);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        };
    }

    private Callback<PaymentsConfiguration> bundlesPaymentsCallback() {
        return new Callback<PaymentsConfiguration>() {
            @Override
            public void success(PaymentsConfiguration paymentsConfiguration, Response response) {
                handleBundlesConfig(paymentsConfiguration, response);
            }

            public void handleBundlesConfig(PaymentsConfiguration paymentsConfig, Response response) {
                paymentContext.setBundlesPaymentsConfiguration(paymentsConfig);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        };
    }

    private Callback<PaymentsConfiguration> packagesPaymentsCallback() {
        return new Callback<PaymentsConfiguration>() {
            @Override
            public void success(PaymentsConfiguration paymentsConfiguration, Response response) {
                handlePackagesConfig(paymentsConfiguration, response);
            }

            public void handlePackagesConfig(PaymentsConfiguration paymentsConfiguration, Response response) {
                paymentContext.setPackagesPaymentsConfiguration(paymentsConfiguration);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        };
    }

    /**
     * The wallet is not stored here; it is posted on the default EventBus so that
     * onEventMainThread stores it. Failures are ignored.
     */
    private Callback<Wallet> walletCallback() {
        return new Callback<Wallet>() {
            @Override
            public void success(Wallet wallet, Response response) {
                handleWallet(wallet, response);
            }

            public void handleWallet(Wallet wallet, Response response) {
                EventBus.getDefault().post(new WalletHolder(wallet));
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        };
    }

    /** Getters **/

    public IabHelper getIabHelper() {
        return iabHelper;
    }

    public boolean isIabSetupDone() {
        return iabSetupDone;
    }

    /**
     * Names the payment fragments use for the same in-app billing check.
     */
    public boolean isBillingReady() {
        return isIabSetupDone();
    }

    public boolean isInAppBillingReady() {
        return isIabSetupDone();
    }

    public void setFacturaARequested(boolean facturaARequested) {
        this.facturaARequested = facturaARequested;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back when savedInstanceState is present.
        BundleJson.putJsonInBundle(outState, "paymentContext", paymentContext);
    }

    public PaymentContext getPaymentContext() {
        return paymentContext;
    }

    /**
     * The purchase under way: the drawer reads its origin.
     */
    public PaymentContext getPurchase() {
        return getPaymentContext();
    }

    public void showProcessingFragment() {
        addFragment(new PaymentFlowProcessingFragment());
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. With one back-stack entry the activity finishes instead
        // of popping to an empty screen, fading out when it came from posting. With no fragments
        // the press does nothing.
        if (isDrawerOpen()) {
            closeDrawer();
        } else if (hasFragments()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                boolean fromPosting = PurchaseOrigin.FROM_POSTING.equals(purchaseOrigin);
                finish();
                if (fromPosting) {
                    overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Success flattens every user bundle's purchased packages into one list and shows the packages
     * screen only when at least one bundle came back; failure shows the packages screen anyway;
     * both hide the progress dialog.
     */
    private Callback<UserBundles> bundlesCallback() {
        return new Callback<UserBundles>() {
            @Override
            public void success(UserBundles userBundles, Response response) {
                handleBundles(userBundles, response);
            }

            public void handleBundles(UserBundles userBundles, Response response) {
                if (!userBundles.getBundles().isEmpty()) {
                    ArrayList<BundleProductsPackage> bundlesList = new ArrayList<>();
                    for (UserBundle userBundle : userBundles.getBundles()) {
                        bundlesList.addAll(userBundle.getPurchasedBundleProductsPackages());
                    }
                    paymentContext.setBundles(bundlesList);
                    showPackagesFragment(null);
                }
                DialogHelper.hideProgressDialog(PaymentActivity.this);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                showPackagesFragment(null);
                DialogHelper.hideProgressDialog(PaymentActivity.this);
            }
        };
    }

    public void showSnackbar(int messageId) {
        if(getSnackbarParent() != null) {
            // A duration of 0 is Snackbar.LENGTH_LONG; nothing is shown when there is no parent
            // view.
            Snackbar.make(getSnackbarParent(), messageId, 0).show();
        }
    }

    /**
     * needsBillingInfo stays false without a context or location; the country and receipt rule
     * below applies only when billing info is missing or incomplete, so complete info always goes
     * straight to the payment screen.
     */
    public void proceedToPayment() {
        boolean needsBillingInfo = false;
        if(paymentContext != null) {
            if(paymentContext.getLocation() != null) {
                UserBillingInfoResponse billingInfoResponse = paymentContext.getUserBillingInfoResponse();
                if(billingInfoResponse == null || !billingInfoResponse.isComplete()) {
                    // Billing info is asked outside country 2, and inside it only when a receipt is needed
                    needsBillingInfo = paymentContext.getLocation().getCountry().getId() != 2
                            || paymentContext.needsReceipt();
                }
            }
        }

        if(needsBillingInfo) {

            showBillingInfoFragment();

        } else {
            pushFragment(new PaymentFlowPaymentFragment());
        }

    }

    /**
     * Steps the payment fragments ask for, under the names they use.
     */
    public void showNextStep() {
        // Unlike proceedToPayment, this skips the billing-info check and always opens the payment
        // screen.
        pushFragment(new PaymentFlowPaymentFragment());
    }

    public void openClassicPayment() {
        proceedToPayment();
    }

    /**
     * Unavailable in-app billing takes the same path as a classic payment, including the
     * billing-info check.
     */
    public void onInAppPaymentUnavailable() {
        openClassicPayment();
    }

    public void finishPaymentFlow() {
        proceedToPayment();
    }

    /**
     * This and the three methods below all end in completePurchase.
     */
    public void onPurchaseCompleted() {
        completePurchase();
    }

    public void showPaymentSuccess() {
        completePurchase();
    }

    public void showVasSuccess() {
        completePurchase();
    }

    public void finishPurchaseFlow() {
        completePurchase();
    }

    /**
     * Only the progress dialog is hidden; the context and the fragments stay as they were.
     */
    public void onPurchaseFailed() {
        DialogHelper.hideProgressDialog(this);
    }

    /**
     * With false, nothing happens.
     */
    public void updateWalletState(boolean refresh) {
        if (refresh) {
            refreshWallet();
        }
    }

    /**
     * A step starts: the menu (the wallet's coins) is redrawn. The step sets the action bar itself once
     * it resumes, when it holds the payment context.
     */
    public void initStep() {
        supportInvalidateOptionsMenu();
    }

    /**
     * Uses the same "connecting" text as claimFacebookReward.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            DialogHelper.showProgress(this, "", DisplayUtils.getString(R.string.connecting));
        } else {
            DialogHelper.hideProgressDialog(this);
        }
    }

    private void showBillingInfoFragment() {
        pushFragment(new PaymentFlowBillingInfoFragment());
    }

    /**
     * The progress dialog shown here is hidden by facebookRewardCallback on both success and
     * failure.
     */
    public void claimFacebookReward() {
        // Show loading
        DialogHelper.showProgress(this, "", DisplayUtils.getString(R.string.connecting));
        // Call api
        apiService.claimFacebookReward(claimFacebookRewardCall, facebookRewardCallback());
    }

    private Callback<String> facebookRewardCallback() {
        // The activity is captured so the anonymous callback can hide the dialog it belongs to.
        final Activity activity = this;
        return new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                handleReward(s, response);
            }

            public void handleReward(String s, Response response) {
                DialogHelper.hideProgressDialog(activity);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                DialogHelper.hideProgressDialog(activity);
            }
        };
    }

}
