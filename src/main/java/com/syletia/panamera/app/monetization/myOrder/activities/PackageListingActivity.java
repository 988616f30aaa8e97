/*
 * onCreate picks one of two modes from the intent. With an "ad_id" extra, the screen is handed to
 * a ConsumptionPackageFragment. Without one, the packages are fetched on an io thread and shown as
 * text rows, and tapping a row opens a PaymentPlutusCheckoutFragment for that package. The fetch
 * subscription is held in disposables, which onDestroy clears.
 */
package com.syletia.panamera.app.monetization.myOrder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.app.common.activities.BaseFragmentActivity;
import com.syletia.panamera.app.monetization.myOrder.fragments.ConsumptionPackageFragment;
import com.syletia.panamera.app.monetization.payment.fragments.PaymentPlutusCheckoutFragment;
import com.syletia.panamera.data.monetization.MonetizationClient;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.monetization.listings.entity.Package;
import com.syletia.panamera.domain.monetization.listings.presenter.ConsumptionPackagePresenter;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.monetization.listings.utils.MonetizationFeatureCodes;
import com.syletia.panamera.domain.monetization.vas.entity.VASPurchaseOrigin;

import java.util.ArrayList;
import java.util.List;

import di.AppComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The packages on sale; choosing one opens its checkout. Opened for an ad, it offers the user's own
 * packages for it first (ConsumptionPackageFragment).
 */
public class PackageListingActivity extends BaseFragmentActivity {

    /**
     * Holds the package fetch so that it can be disposed together with the screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each argument goes in its own extra. onCreate reads back "ad_id", "category_id",
     * "feature_code" and "origin".
     */
    public static Intent createIntent(VASPurchaseOrigin purchaseOrigin, FeatureOrigin origin, MonetizationFeatureCodes featureCodes,
                                      String adId, String categoryId) {
        return new Intent(AppComponent.context, PackageListingActivity.class).putExtra("purchase_origin", purchaseOrigin)
                .putExtra("origin", origin).putExtra("feature_code", featureCodes).putExtra("ad_id", adId).putExtra("category_id", categoryId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.packages_title);
        String adId = getIntent().getStringExtra("ad_id");
        // The presence of an ad id decides the mode; when there is one, the list below is never
        // built.
        if (adId != null) {
            // This runs only on a fresh start, because a restored fragment is already back in the
            // container.
            if (savedInstanceState == null) {
                ConsumptionPackageFragment fragment = ConsumptionPackageFragment.newInstance(new AdItem(adId, getIntent().getStringExtra("category_id"), null),
                        null, (MonetizationFeatureCodes) getIntent().getSerializableExtra("feature_code"),
                        (FeatureOrigin) getIntent().getSerializableExtra("origin"));
                // The presenter is assigned directly on the fragment before the fragment is shown.
                fragment.presenter = new ConsumptionPackagePresenter();
                openFragment(fragment);
            }
            return;
        }
        // The list view is built in code and added to mainFragmentContainer on every onCreate,
        // including after recreation, and the packages are fetched again each time.
        ListView list = new ListView(this);
        list.setId(R.id.package_list);
        mainFragmentContainer.addView(list);
        showLoading();
        // On error only the loading indicator is hidden, and the list stays empty.
        disposables.add(MonetizationClient.get().getPackages()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(packages -> {
                    hideLoading();
                    List<String> rows = new ArrayList<>();
                    // Rows keep the order in which the packages arrive, so a row's position
                    // indexes the same package in packages.
                    for (Package item : packages) {
                        rows.add(getString(R.string.business_package_row, item.getName(), item.getPrice()));
                    }
                    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
                    // subList(position, position + 1) is a one-element slice; for example,
                    // position 2 gives the third package alone. That slice is copied into an
                    // ArrayList for the checkout.
                    list.setOnItemClickListener((parent, view, position, id) ->
                            openFragment(PaymentPlutusCheckoutFragment.newInstance(new ArrayList<>(packages.subList(position, position + 1)))));
                }, error -> hideLoading()));
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops a late result from touching the views of the destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }

    /** The toolbar is drawn over the screen (its content starts under the bar), or above it. */
    public void setToolbarOverlay(boolean overlay) {
        if (overlay) {
            resetMainFragmentMargins();
        } else {
            applyActionBarMargin();
        }
    }

    /** A screen of the purchase over the list; back returns to the list. */
    public void openFragment(Fragment fragment) {
        showFragment(fragment, false);
    }
}
