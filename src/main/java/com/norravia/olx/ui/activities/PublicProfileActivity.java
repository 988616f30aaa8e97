/*
 * Shows a PublicProfileFragment built from the intent extras under the action bar, adding it only
 * on first creation.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.norravia.olx.ui.fragments.PublicProfileFragment;

public class PublicProfileActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		if(savedInstanceState == null){
			replaceFragment(PublicProfileFragment.newInstance(getIntent().getExtras()));
		}
	}
}
