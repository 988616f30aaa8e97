/*
 * Watches navigation in the WebView of WebViewActivity. As soon as a URL starting with a fixed
 * http prefix is reached, it returns that URL to the caller as the data of a RESULT_OK intent and
 * finishes the activity; any other URL loads normally.
 */
package com.norravia.olx.activity.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Custom web view client for olx needs in WebViewActivity
 */
class OlxWebViewClient extends WebViewClient {

	final WebViewActivity activity;

	/**
	 * @param activity parent activity
	 */
	public OlxWebViewClient(final WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// Returning true keeps the WebView from loading the matched page itself.
		if (url.startsWith("http://m.norravia.com")) {
			Intent result = new Intent();
			result.setData(Uri.parse(url));
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
			return true;
		} 
		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		// The same check runs at page start, which catches prefixed loads that never pass through
		// shouldOverrideUrlLoading.
		if (url.startsWith("http://m.norravia.com")) {
			Intent result = new Intent();
			result.setData(Uri.parse(url));
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		}
	}
}
