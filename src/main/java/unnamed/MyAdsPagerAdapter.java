/*
 * Supplies the three fixed pages of the user's ads screen, in this order: own ads, favorites,
 * friends. The fragments are created once in the constructor and returned by index, so position 0
 * is always the ads page.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norravia.olx.ui.fragments.MyAdsFragment;
import com.norravia.olx.ui.fragments.MyFavoritesFragment;
import com.norravia.olx.ui.fragments.MyFriendsFragment;

import java.util.ArrayList;
import java.util.List;

public class MyAdsPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();

	public MyAdsPagerAdapter(FragmentManager fm) {
		super(fm);

		fragments.add(MyAdsFragment.newInstance());
		fragments.add(MyFavoritesFragment.newInstance());
		fragments.add(MyFriendsFragment.newInstance());
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
