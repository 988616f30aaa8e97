/*
 * Backs a two-page pager for a user's profile: page 0 lists the user's active ads together with
 * their total count, and page 1 lists the user's friends, both built for the same user id.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.model.PublicUser;
import com.norravia.olx.ui.fragments.ActiveAdsFragment;
import com.norravia.olx.ui.fragments.FriendsFragment;

import java.util.ArrayList;
import java.util.List;

public class ActiveAdsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Filled once in the constructor and never changed afterwards, so the page order is fixed and
     * getCount is always 2.
     */
    private List<Fragment> fragments = new ArrayList<>();


    public ActiveAdsPagerAdapter(FragmentManager fm, ArrayList<Item> ads, String userId, ArrayList<PublicUser> friends, int totalAdsCount) {
        super(fm);

        this.fragments.add(ActiveAdsFragment.newInstance(ads, userId, totalAdsCount));
        this.fragments.add(FriendsFragment.newInstance(userId, friends));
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
