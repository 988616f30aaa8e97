/*
 * Shows one WebView from web_view_layout, attaches OlxWebViewClient to it and loads the URL from
 * the "auth_url" extra; the client then ends the activity with the result.
 */
package com.norravia.olx.activity.social;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.norravia.olx.R;

/** 
 * Simple activity for loading URLs in WebViews. For details check xml layout  
 */
public class WebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_view_layout);
		WebView webView = (WebView) findViewById(R.id.web_view);

		// Set before loadUrl so that the very first load is already watched.
		webView.setWebViewClient(new OlxWebViewClient(this));

		
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("auth_url");
		webView.loadUrl(url);

	}

}
