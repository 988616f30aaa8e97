/*
 * Runs the checkout step for a set of packages by opening a purchase URL, preferring a Custom Tabs
 * browser and falling back to an in-app WebView. The presenter receives the packages in
 * initializeViews, and the URL arrives through setPurchaseUrl. Each onResume calls initialize,
 * which either starts the flow or, when the browser list is already filled, asks the presenter to
 * process the result. The URL and the browser list are saved across recreation so that a returning
 * user is recognised. Error screens use this fragment as their target, so a retry comes back here.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.monetization.common.presenter.BaseMonetizationPresenter;
import com.syletia.panamera.domain.monetization.listings.entity.Package;
import com.syletia.panamera.domain.monetization.payment.contract.PaymentPlutusCheckoutContract;
import com.syletia.panamera.domain.monetization.payment.entity.PaymentError;
import com.syletia.panamera.domain.monetization.payment.presenter.PaymentPlutusCheckoutPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import olx.com.delorean.domain.utils.TextUtils;
import olx.com.delorean.view.DefaultEmptyView;

import navigation.ActivityRouter;

public class PaymentPlutusCheckoutFragment extends BaseMonetizationFragment implements PaymentPlutusCheckoutContract.IView {

    public static final String TAG = PaymentPlutusCheckoutFragment.class.getSimpleName();

    @BindView(R.id.web_view_container) FrameLayout webViewContainer;
    @BindView(R.id.error_view) DefaultEmptyView defaultEmptyView;

    @Inject
    PaymentPlutusCheckoutPresenter presenter = new PaymentPlutusCheckoutPresenter();

    private CustomTabsServiceConnection serviceConnection;
    private CustomTabsClient customTabsSession;
    private WebView webView;

    private String purchaseUrl;
    /**
     * A non-empty list also serves as a flag that the Custom Tabs path was started; initialize
     * uses it to tell a first resume from a return from the browser.
     */
    private List<String> supportedBrowsers;

    public static PaymentPlutusCheckoutFragment newInstance(ArrayList<Package> packages) {
        PaymentPlutusCheckoutFragment fragment = new PaymentPlutusCheckoutFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("vas_package", packages);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list starts empty so that hasSupportedBrowsers is false on a fresh start; restored
        // values replace it after recreation.
        supportedBrowsers = new ArrayList<>();
        if (savedInstanceState != null) {
            purchaseUrl = savedInstanceState.getString("purchase_url");
            supportedBrowsers = savedInstanceState.getStringArrayList("supported_browsers");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNavigationActivity().getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_payment_flow_payment;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        ArrayList<Package> packages = getArguments() != null
                ? (ArrayList<Package>) getArguments().getSerializable("vas_package") : null;
        // When the fragment has no arguments, a null package list is passed on as is.
        presenter.loadData(packages);
    }

    @Override
    protected BaseMonetizationPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("purchase_url", purchaseUrl);
        // The cast holds because the list is created here as an ArrayList or restored from the
        // bundle as one.
        outState.putStringArrayList("supported_browsers", (ArrayList<String>) supportedBrowsers);
    }

    @Override
    public void onDestroy() {
        if (serviceConnection != null) {
            // Releases the service binding made in setupCustomTabs; this step is skipped when no
            // binding was attempted.
            getNavigationActivity().unbindService(serviceConnection);
            serviceConnection = null;
        }
        customTabsSession = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the external browser tab, and that
        // return is what triggers the result check.
        initialize();
    }

    private void setupCustomTabs() {
        // The presenter is told about Custom Tabs mode before binding, and the tab itself opens
        // only once the service connects.
        if (hasSupportedBrowsers()) {
            presenter.useChromeCustomTabs();

            serviceConnection = new CustomTabsServiceConnection() {
                @Override
                public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                    // The connection can arrive after the fragment is detached, in which case
                    // nothing is opened.
                    if (isAdded()) {
                        customTabsSession = customTabsClient;
                        // warmup(0L) asks the browser to prepare its process before the tab
                        // launches.
                        customTabsSession.warmup(0L);
                        openCustomTab();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    customTabsSession = null;
                }
            };

            boolean ok = CustomTabsClient.bindCustomTabsService(getNavigationActivity(), getCustomTabsPackageName(), serviceConnection);
            // If binding fails, the list is emptied so that later resumes do not treat this as a
            // Custom Tabs flow, and the WebView is used instead.
            if (!ok) {
                supportedBrowsers.clear();
                startPaymentFlow();
            }
        } else {
            startPaymentFlow();
        }
    }

    private String getCustomTabsPackageName() {
        // CustomTabsClient.getPackageName picks one package from the list, or returns null when
        // none fits.
        return CustomTabsClient.getPackageName(getNavigationActivity(), supportedBrowsers);
    }

    // Collects the packages of browsers that offer a Custom Tabs service
    private void queryCustomTabsBrowsers(Context context) {
        PackageManager packageManager = context.getPackageManager();
        final String baseUrl = "http://www.example.com";
        // Any plain web URL works here; it only serves to find apps that handle a VIEW of an http
        // link.
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl));

        List<ResolveInfo> resolvedActivityList =
                packageManager.queryIntentActivities(activityIntent, 0);
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            // A browser is kept only if it also exposes the Custom Tabs service; the list is
            // appended to, not cleared.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                supportedBrowsers.add(info.activityInfo.packageName);
            }
        }
    }

    private void startPaymentFlow() {
        loadPurchaseUrlInWebView();
    }

    @Override
    public void initialize() {
        // Without a URL nothing happens; the flow starts on a later resume, after setPurchaseUrl.
        if (!TextUtils.isEmpty(purchaseUrl)) {
            // A filled list means the user already went through the browser tab, so the presenter
            // checks the payment outcome instead of reopening the tab.
            if (hasSupportedBrowsers()) {
                presenter.processPaymentResult();
            } else {
                // Hides any error view before a new attempt.
                defaultEmptyView.setVisibility(View.GONE);
                queryCustomTabsBrowsers(getNavigationActivity());
                setupCustomTabs();
            }
        }
    }

    public void openCustomTab() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // set animation
        builder.setStartAnimations(getNavigationActivity(), R.anim.fab_slide_in_from_left, R.anim.fab_slide_out_to_right);

        builder.addDefaultShareMenuItem();

        // set the color
        builder.setToolbarColor(getContext().getResources().getColor(R.color.colorPrimary));

        CustomTabsIntent customTabsIntent = builder.build();

        // force the package that the intent will be opened in
        customTabsIntent.intent.setPackage(getCustomTabsPackageName());

        // track ondview
        presenter.trackOnMonetizationPaymentIframeView();

        // Opens the URL in the external browser; the fragment resumes when the user comes back.
        customTabsIntent.launchUrl(getNavigationActivity(), Uri.parse(purchaseUrl));
    }

    @Override
    public void setPurchaseUrl(String url) {
        this.purchaseUrl = url;
    }

    @Override
    public void goToMyAds() {
        startActivity(ActivityRouter.myAdsIntent());
        // Finishing the activity keeps the back button from returning the user to checkout.
        activity.finish();
    }

    public boolean hasSupportedBrowsers() { return !supportedBrowsers.isEmpty(); }

    @Override
    public void cleanWebView() {
        // The view is detached before it is destroyed so the container does not hold a dead view;
        // setting it to null makes the next load build a new WebView.
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        webView = null;
    }

    //region InApp WebView Implementation
    private void setupWebView() {
        //Create Webview
        webView = new WebView(activity);
        // Script and DOM storage are enabled for the payment page, while file and content access
        // are turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //Hide progress here, when url is loaded
                hideProgress();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { // https error cancel
                // Cancelling stops the load instead of proceeding despite the certificate error;
                // the user then sees the CREATE_PAYMENT error screen.
                handler.cancel();
                presenter.trackOnMonetizationPaymentIframeError();
                showErrorFragment();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                hideProgress();

                // Returning true keeps the WebView from loading the URL itself, so the presenter
                // decides which navigations it takes over.
                return presenter.handleUrlLoadingOverride(url);
            }
        });
    }

    private void loadPurchaseUrlInWebView() {
        showProgress();
        // The view and its tracking event are created once; later calls reuse the same WebView.
        if (webView == null) {
            presenter.trackOnMonetizationPaymentIframeView();
            setupWebView();
        }

        //if webview already added to a parent, remove it
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        //Add the webview to the container
        webViewContainer.addView(webView);
        // The progress shown above is hidden in onPageFinished or when a navigation is
        // intercepted.
        webView.loadUrl(purchaseUrl);
    }
    //endregion

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void showErrorFragment() {
        // The arguments set by newInstance are replaced below by a bundle carrying CREATE_PAYMENT,
        // so the error screen offers only a retry.
        Fragment fragment = PaymentFlowErrorFragment.newInstance(null);
        // Request code 12000 matches the code PaymentFlowErrorFragment sends back on try again.
        fragment.setTargetFragment(this, 12000);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payment_error", PaymentError.CREATE_PAYMENT);
        fragment.setArguments(bundle);
        activity.openFragment(fragment);
    }
}
