/*
 * Supplies the profile's view pager with two tabs, own ads then favourites, building each as a
 * list fragment told its action through arguments and titled from string resources.
 */
package com.norravia.olx.activity.signin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norravia.olx.R;

/**
 * The profile's tabs: the user's ads and their favourites.
 */
class ProfilePagerAdapter extends FragmentPagerAdapter {

	/**
	 * The order here fixes the page index: PageChangeListener assumes page 0 is MY_ADS.
	 */
	private static final ProfileAction[] TABS = { ProfileAction.MY_ADS, ProfileAction.FAVOURITES };

	private final Profile profile;

	ProfilePagerAdapter(Profile profile, FragmentManager manager) {
		super(manager);
		this.profile = profile;
	}

	@Override
	public Fragment getItem(int position) {
		return ProfileListFragment.newInstance(TABS[position]);
	}

	@Override
	public int getCount() {
		return TABS.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return profile.getString(TABS[position] == ProfileAction.MY_ADS ? R.string.My_Ads : R.string.Favorites);
	}
}
