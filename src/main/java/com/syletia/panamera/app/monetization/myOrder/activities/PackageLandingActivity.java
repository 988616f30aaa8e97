/*
 * Builds the intent that opens the package listing from a landing point, for a category and an
 * optional ad.
 */
package com.syletia.panamera.app.monetization.myOrder.activities;

import android.content.Intent;

import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;

import di.AppComponent;

/** The business packages' landing: the packages on sale, for a category or all (-1). */
public class PackageLandingActivity extends PackageListingActivity {

    public static class PackageLandingLauncher {

        public static Intent createIntent(FeatureOrigin origin, int categoryId, String adId) {
            // The category id is stored as a string because PackageListingActivity reads it with
            // getStringExtra, so -1 becomes "-1".
            return new Intent(AppComponent.context, PackageLandingActivity.class)
                    .putExtra("origin", origin).putExtra("category_id", String.valueOf(categoryId)).putExtra("ad_id", adId);
        }
    }
}
