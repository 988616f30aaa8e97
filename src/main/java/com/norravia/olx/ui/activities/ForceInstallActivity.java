/*
 * Hosts ForceInstallFragment with the launching intent's extras passed through; it is shown on
 * every onCreate, including recreation.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.norravia.olx.ui.fragments.ForceInstallFragment;

public class ForceInstallActivity extends BaseFragmentActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(ForceInstallFragment.newInstance(getIntent().getExtras()));
    }
}
