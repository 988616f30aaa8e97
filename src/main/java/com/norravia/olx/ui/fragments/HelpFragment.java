/*
 * Shows a web page in a WebView with JavaScript and DOM storage on and a fixed user agent, with a
 * cancelable progress dialog until the first page finishes. The start URL comes from the field set
 * in newInstance or, after recreation, from the arguments bundle. goBack steps back through the
 * WebView history and reports whether it did.
 */
package com.norravia.olx.ui.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norravia.olx.R;

import unnamed.DisplayUtils;
import unnamed.GrogLog;
import unnamed.ResponseDialogCallback;

public class HelpFragment extends BaseFragment {

    private WebView webView;
    private View view;
    private String startUrl;
    private ProgressDialog loadingDialog;
    private static final String ARG_START_URL = "startUrl";

    @Override
    public View onCreateCustomView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The menu is unlocked as soon as the view is created.
        unlockMenu();
        view = inflater.inflate(R.layout.fragment_help, container, false);
        return view;
    }

    /**
     * Creates a fragment that loads the given URL.
     * @param startUrl the page to open
     * @return the new fragment
     */
    public static HelpFragment newInstance(String startUrl) {
        HelpFragment helpFragment = new HelpFragment();
        // startUrl is kept in a field and in the arguments bundle, so it survives recreation.
        helpFragment.startUrl = startUrl;
        Bundle args = new Bundle();
        args.putString(ARG_START_URL, startUrl);
        helpFragment.setArguments(args);
        GrogLog.logInfo("Help Url: " + startUrl);
        return helpFragment;
    }

    @Override
    public void initialize() {
        // view comes from onCreateCustomView, so initialize must run after it.
        webView = (WebView) view.findViewById(R.id.help_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The user agent is replaced outright with a fixed string, not extended.
        webView.getSettings().setUserAgentString("android_app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
               // Returning false lets the WebView load every link itself, so links open inside
               // this fragment.
               return false;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                // The dialog is dismissed and shown only once, so later page
                // loads show no dialog.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
        final String message = DisplayUtils.getString(R.string.connecting);
        final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Canceling the dialog, for example with back, runs the activity's back handling.
                getActivity().onBackPressed();
            }
        };
        // The dialog is indeterminate and cancelable, with onCancelListener attached.
        loadingDialog = ProgressDialog.show(getContext(), null, message, true, true, onCancelListener);
        // After recreation the field is null but the bundle still holds the URL.
        if (startUrl == null && getArguments() != null)
            startUrl = getArguments().getString(ARG_START_URL);
        webView.loadUrl(startUrl);
    }

    public boolean goBack() {
        boolean backPressed = false;
        // Returns true only when a history entry existed and was used; false leaves back handling
        // to the caller.
        if (webView.canGoBack()) {
            webView.goBack();
            backPressed = true;
        }
        return backPressed;
    }

    @Override
    public void setActionBar(final ActionBar actionBar) {
        super.setActionBar(actionBar);
        // The search menu is hidden for this screen.
        showSearchMenu = false;
        setTitle(actionBar, R.string.help_title);
    }
}
