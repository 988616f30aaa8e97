/*
 * Shows a categories fragment for the category passed in the intent and opens a listing for
 * whichever category the user picks. Its result stays RESULT_CANCELED, and when the listing comes
 * back cancelled this screen finishes too, so both screens close together.
 */
package com.norravia.olx.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.ui.fragments.CategoriesFragment;

import unnamed.BundleJson;
import unnamed.NavigationIntents;

public class SubcategoriesActivity extends BaseFragmentActivity {
    private Category category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers see a cancelled result unless a later setResult call changes it.
        setResult(RESULT_CANCELED);
        category = (Category) BundleJson.getFromBundle(getIntent().getExtras(), "category");
        // On recreation the fragment manager restores the fragment, so it is added only on first
        // creation.
        if (savedInstanceState == null) {
            replaceFragment(CategoriesFragment.newInstance(getIntent().getExtras()));
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        // A null selection falls back to the category this screen was opened with.
        Intent intent = NavigationIntents.createListingIntentForCategory(category == null ? this.category : category);
        // Request code 777 identifies the listing in onActivityResult.
        startActivityForResult(intent, 777);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 777 && resultCode == RESULT_CANCELED) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setSubtitle(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("category", category);
    }
}
