/*
 * Hosts CategoriesFragment as a picker that returns the chosen Category to its caller. The launch
 * extras say where the picker was opened from, and that origin is passed to the fragment.
 */
package com.norravia.olx.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.ui.fragments.CategoriesFragment;

import unnamed.BundleJson;

public class CategoriesActivity extends BaseFragmentActivity {

    public enum Origin {
        fromPosting,
        fromHome,
        fromDrawer
    }

    /**
     * Defaults to fromDrawer, which is also the fallback when the extras lack "categoriesOrigin".
     */
    Origin selectedOrigin = Origin.fromDrawer;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else, so leaving without a choice, for example with back, gives the
        // caller RESULT_CANCELED.
        this.setResult(RESULT_CANCELED);
        selectedOrigin = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "categoriesOrigin", Origin.fromDrawer);

        // On recreation the framework restores the existing fragment, so a new one is added only
        // on a first start.
        if (savedInstanceState == null) {
            showFragment(CategoriesFragment.newInstance(selectedOrigin));
        }

    }

    /**
     * Select Category
     */
    @Override public void onCategorySelected(Category category) {
        // The caller reads the choice from the "category" extra together with RESULT_OK, and the
        // activity then finishes.
        Intent intent = new Intent();
        intent.putExtra("category", category);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override protected void onResume() {
        super.onResume();


        ActionBar actionBar = getSupportActionBar();
        // The action bar may be absent, so setup is skipped then; it shows an up arrow with no
        // icon or subtitle.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setSubtitle(null);
        }
    }

}
