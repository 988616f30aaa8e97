/*
 * Shows RegisterEmailConfirmationFragment built from the intent extras, replacing it on every
 * onCreate, recreation included.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.norravia.olx.ui.fragments.RegisterEmailConfirmationFragment;

public class RegisterEmailConfirmationActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		replaceFragment(RegisterEmailConfirmationFragment
				.newInstance(getIntent().getExtras()));
	}
}
