/*
 * Puts an ItemDescriptionFragment built from all of the launch intent's extras on screen, but only
 * on first creation; after recreation the restored fragment stays.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.norravia.olx.ui.fragments.ItemDescriptionFragment;

/**
 * Shows the full ad description of the "item_description" extra.
 */
public class ItemDescriptionActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            replaceFragment(ItemDescriptionFragment.newInstance(getIntent().getExtras()));
        }
    }
}
