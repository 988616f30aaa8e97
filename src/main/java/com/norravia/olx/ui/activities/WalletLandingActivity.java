/*
 * Shows the wallet landing fragment and sets up the toolbar when the activity is created.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.norravia.olx.ui.fragments.WalletLandingFragment;

public class WalletLandingActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(WalletLandingFragment.newInstance());
        setupToolbar();
    }

}
