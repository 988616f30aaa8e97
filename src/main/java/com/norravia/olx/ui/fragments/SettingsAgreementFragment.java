/*
 * Shows the terms of service in a WebView. The page is the appterms page on the host of the user's
 * country, or on a fixed host when no location is stored. Links load inside the WebView, except
 * mailto links, which go to another app. The navigation menu is locked while the view is created,
 * and the home button removes the fragment.
 */
package com.norravia.olx.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norravia.olx.R;

import unnamed.AppPreferences;
import unnamed.NavigationIntents;
import unnamed.ResponseDialogCallback;

public class SettingsAgreementFragment extends BaseFragment {

    private View view;
    private WebView webView;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        lockMenu();
        view = inflater.inflate(R.layout.fragment_settings_agreement, container, false);
        return view;
    }

    public static SettingsAgreementFragment newInstance() {
        SettingsAgreementFragment settingsAgreementFragment = new SettingsAgreementFragment();
        return settingsAgreementFragment;
    }

    @Override
    public void initialize() {
        setupAgreementWeb();
    }

    private void setupAgreementWeb() {
        webView = (WebView) view.findViewById(R.id.agreement_web);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(getAgreementWebViewClient());
        String locationUrl = AppPreferences.getUserLocation() != null ?
                AppPreferences.getUserLocation().getCountry().getUrl() : "www.classifieds.example";
        String url = String.format("http://%1$s/appterms", locationUrl);
        webView.loadUrl(url);
    }

    private WebViewClient getAgreementWebViewClient() {
        return new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A mailto link opens in an external app when one exists; when none exists the
                // error is ignored, and in both cases the current page reloads.
                if (url.startsWith("mailto:")) {
                    Intent intent = NavigationIntents.createViewUriIntent(url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can handle the link; stay on the page.
                    }
                    webView.reload();
                } else {
                    // Every other URL loads in this WebView, and returning true stops the
                    // WebView's own handling, so no external browser opens.
                    webView.loadUrl(url);
                }
                return true;
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        // Home removes this fragment; other items fall through to the base class.
        if (item.getItemId() == android.R.id.home) {
            removeCurrentFragment(true);
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        // The search menu is hidden on this screen.
        showSearchMenu = false;
        setTitle(actionBar, R.string.terms_of_service);
    }
}
