/*
 * Shows the page named by the "target_url" intent extra in a WebView that the activity builds
 * itself and places in a container from the layout. onResume loads the page whenever nothing has
 * been loaded or no WebView exists, and the loaded URL is saved so a recreated activity reloads it
 * into a new WebView. Navigations inside the page go to the presenter, which decides whether the
 * WebView follows them; openExternalUrl and close implement the ExternalSiteView interface the
 * presenter gets in onCreate. A progress dialog shows while loading and is hidden when a page
 * finishes, a navigation is intercepted, an SSL error occurs or the device is offline.
 */
package com.syletia.panamera.app.common.activities;

import unnamed.ConnectionChecker;
import unnamed.DialogHelper;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import di.AppComponent;
import views.ExternalSiteView;
import presenters.ExternalSitePresenter;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.domain.utils.TextUtils;
import olx.com.delorean.view.DefaultEmptyView;


public class ExternalSiteActivity extends AppCompatActivity implements ExternalSiteView {
    @BindView(R.id.web_view_container)
    FrameLayout webViewContainer;
    @BindView(R.id.error_view)
    DefaultEmptyView defaultEmptyView;

    /**
     * Read from the intent in onCreate; null if the extra is absent.
     */
    private String targetUrl;
    /**
     * Empty means nothing has been loaded yet. onResume loads in that case, or when no WebView
     * exists yet, such as after the activity is recreated.
     */
    private String loadedUrl = "";

    ExternalSitePresenter presenter;

    private CustomTabsServiceConnection customTabsConnection;
    private CustomTabsClient customTabsClient;
    private List<String> supportedBrowsers;
    private WebView webView;

    /**
     * The presenter is built at construction, before onCreate, and gets its view only in onCreate.
     */
    public ExternalSiteActivity() {
        presenter = new ExternalSitePresenter(AppComponent.Instances.getLocalRepository(),
                AppComponent.Instances.getActiveNetworkInfo());
    }

    private void initWebView() {
        webView = new WebView(this);
        // JavaScript and DOM storage are on for the page; zoom and all file and content access are
        // off.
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
                hideProgress();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                hideProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                hideProgress();
                return presenter.handleUrlLoadingOverride(url);
            }
        });
    }

    private void loadTargetUrl() {
        showProgress();
        // Created lazily, so after recreation a new WebView is made here.
        if (webView == null) {
            initWebView();
        }
        // A view can have only one parent; detaching first keeps addView from throwing when the
        // same WebView is added again.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webViewContainer.addView(webView);
        // Recorded before loading, so the next resume does not reload even if this load fails.
        loadedUrl = targetUrl;
        webView.loadUrl(targetUrl);
        // The load is still issued when offline; only the progress dialog is removed and a message
        // shown.
        if (!ConnectionChecker.isConnected()) {
            hideProgress();
            Toast.makeText(this, R.string.connection_error_title, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openExternalUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no app can handle the URL, a toast is shown instead; the activity finishes in both
        // cases.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.connection_error_title), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void loadPageIfEmpty() {
        // Example: after recreation loadedUrl comes back from the bundle but webView is null, so
        // the page loads again into a new WebView.
        if (TextUtils.isEmpty(loadedUrl) || webView == null) {
            defaultEmptyView.setVisibility(View.GONE);
            loadTargetUrl();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_external_site);
        ButterKnife.bind(this);
        supportedBrowsers = new ArrayList<>();
        targetUrl = getIntent().getStringExtra("target_url");
        // Restored values replace the defaults; the target URL always comes from the intent.
        if (savedInstanceState != null) {
            loadedUrl = savedInstanceState.getString("loaded_url");
            supportedBrowsers = savedInstanceState.getStringArrayList("supported_browsers");
        }
        presenter.setView(this);
    }

    @Override
    public void onDestroy() {
        // Unbinds only when a connection exists, and clears it so it is not unbound twice.
        if (customTabsConnection != null) {
            unbindService(customTabsConnection);
            customTabsConnection = null;
        }
        customTabsClient = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPageIfEmpty();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because the field is only ever given a new ArrayList or the ArrayList
        // that getStringArrayList returns.
        outState.putStringArrayList("supported_browsers", (ArrayList<String>) supportedBrowsers);
        outState.putString("loaded_url", loadedUrl);
    }

    @Override
    public void close() {
        finish();
    }

    public void hideProgress() {
        DialogHelper.hideProgressDialog(this);
    }

    public void showProgress() {
        DialogHelper.showProgressDialogDefault(this, null, getResources().getString(R.string.connecting));
    }
}
