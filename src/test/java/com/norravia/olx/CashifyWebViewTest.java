/*
 * Checks under Robolectric that the web-view screen loads the URL it receives as its "url" extra.
 * The activity is built through its full lifecycle with that intent, and the loaded URL is then
 * read from the WebView's shadow.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import olx.com.delorean.view.webview.CashifyWebViewActivity;

/** Cashify: the page handed in fills the screen's web view. */
@RunWith(RobolectricTestRunner.class)
public class CashifyWebViewTest {

    @Test
    public void showsThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashifyWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:8080/cashify/sell-phone");
        CashifyWebViewActivity screen = Robolectric.buildActivity(CashifyWebViewActivity.class, intent).setup().get();
        // The cast assumes the WebView is child 0 of R.id.container, so any other view placed
        // first fails the cast.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
        assertEquals("http://127.0.0.1:8080/cashify/sell-phone", shadowOf(web).getLastLoadedUrl());
    }
}
