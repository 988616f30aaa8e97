/*
 * Writes page-tracking calls as log lines. Each public method picks a level label and hands the
 * page name and any extra values to track, which joins them into one line for AnalyticsSetup. One
 * shared instance is created lazily on first request.
 */
package com.norravia.olx.util;

import android.content.Context;

import com.norravia.olx.smaug.AnalyticsSetup;

import java.util.Arrays;

/**
 * The older generation's AT Internet page tracking; the AT Internet service is gone, so each page
 * view goes to the log (AnalyticsSetup) with its values.
 */
public class OlxAtInternetUtility {

    private static OlxAtInternetUtility instance;

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized OlxAtInternetUtility getInstance() {
        if (instance == null) {
            instance = new OlxAtInternetUtility();
        }
        return instance;
    }

    private void track(String level, String page, Object... values) {
        // Example: trackListingPage with page list and ids 5 and 7 logs "AT Internet listing: list
        // [5, 7]". With no values, the bracket part is left out.
        AnalyticsSetup.info("AT Internet " + level + ": " + page
                + (values.length > 0 ? " " + Arrays.toString(values) : ""));
    }

    public void trackHomePage(Context context, String page) {
        track("home", page);
    }

    public void trackStaticPage(Context context, String page) {
        track("static", page);
    }

    public void trackAccountPage(Context context, String page) {
        track("account", page);
    }

    public void trackAroundMePage(Context context) {
        track("around_me", "around_me");
    }

    public void trackListingPage(Context context, String page, Object categoryId, Object subCategoryId) {
        track("listing", page, categoryId, subCategoryId);
    }

    public void trackCategoryPage(Context context, String page, Object... values) {
        track("category", page, values);
    }

    public void trackReplyPage(Context context, String page, Object... values) {
        track("reply", page, values);
    }

    public void trackPostingPage(Context context, String page, Object... values) {
        track("posting", page, values);
    }

    public void trackPostingPhotoSelectionPage(Context context, String page, Object... values) {
        // Logged under the same posting level as trackPostingPage, so only the page name tells the
        // two apart.
        track("posting", page, values);
    }
}
