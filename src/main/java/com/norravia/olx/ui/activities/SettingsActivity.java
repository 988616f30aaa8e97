/*
 * Shows the settings screen by placing a new SettingsFragment when the activity is first created.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.norravia.olx.ui.fragments.SettingsFragment;

public class SettingsActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After re-creation the system restores the earlier fragment, so a new one is made only on
        // first creation.
        if (savedInstanceState == null) {
            replaceFragment(SettingsFragment.newInstance());
        }
    }
}
