/*
 * Each tab change clears the profile's selected position and has the newly shown tab's fragment
 * report its list and adapter to the profile.
 */
package com.norravia.olx.activity.signin;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * A tab change makes the shown tab's list the one the profile works on.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final Profile profile;

	PageChangeListener(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void onPageSelected(int position) {
		profile.setPosition(0);
		for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
			// Page 0 means MY_ADS and any other page FAVOURITES, as in the pager's tab order.
			if (fragment instanceof ProfileListFragment
					&& ((ProfileListFragment) fragment).getAction() == (position == 0 ? ProfileAction.MY_ADS : ProfileAction.FAVOURITES)) {
				((ProfileListFragment) fragment).report();
			}
		}
	}
}
