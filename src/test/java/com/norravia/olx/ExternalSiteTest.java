/*
 * Checks the external-site screen opened from ActivityRouter.externalUrlIntent: its web view loads
 * the given page, and its WebViewClient keeps web links while passing other links on.
 * Robolectric's ShadowWebView records the loaded URL and exposes the client, so the test calls
 * shouldOverrideUrlLoading directly instead of loading anything. The tel: half registers a handler
 * with the shadow package manager first, then expects the screen to start a VIEW intent and
 * finish.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import navigation.ActivityRouter;

/** External site: the page on target_url opens in the screen's web view; a link that is no web page goes to the app that opens it. */
@RunWith(RobolectricTestRunner.class)
public class ExternalSiteTest {

    /**
     * Loopback address; the shadow web view only records it, so nothing has to answer on that
     * port.
     */
    private static final String PAGE = "http://127.0.0.1:8080/help/safety";

    @Test
    public void showsThePageAndHandsOtherLinksOn() throws Exception {
        Activity site = AppRun.follow(ActivityRouter.externalUrlIntent(PAGE));

        // The web view is taken as the first child of web_view_container, so the screen must add
        // it there and nothing before it.
        WebView web = (WebView) ((ViewGroup) site.findViewById(R.id.web_view_container)).getChildAt(0);
        ShadowWebView page = shadowOf(web);
        assertEquals(PAGE, page.getLastLoadedUrl());
        // False means the web view keeps the https link itself, so the screen must stay open.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1:8080/help/contact"));
        assertFalse(site.isFinishing());

        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        Intent call = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:5551234"));
        // Registers an app for the tel: VIEW intent with the shadow package manager, so the link
        // has somewhere to go.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(call, dialer);

        // True means the client took the link: it starts a VIEW intent with the same tel: data and
        // finishes the screen.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "tel:5551234"));
        Intent started = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:5551234", started.getDataString());
        assertTrue(site.isFinishing());
    }
}
