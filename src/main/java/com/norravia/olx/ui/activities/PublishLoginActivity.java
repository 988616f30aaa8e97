/*
 * Shows PublishLoginFragment for the "user_origin" value in the intent extras, replacing the
 * fragment on every onCreate, recreation included.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.norravia.olx.ui.fragments.PublishLoginFragment;

import unnamed.BundleJson;

public class PublishLoginActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String origin = BundleJson.getFromBundle(getIntent().getExtras(), "user_origin");
        replaceFragment(PublishLoginFragment.newInstance(origin));
    }
}
