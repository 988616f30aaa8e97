/*
 * The two FollowListFragment instances are made once, when the adapter is created. Position 0
 * holds the followers list and position 1 the following list, matching the tab titles.
 * fragment(position) prefers the fragment the FragmentManager actually holds for that page and
 * falls back to the pre-built instance. Callers keep currentFragmentIndex up to date when the page
 * changes, and getCurrentFragment reads it.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.norravia.olx.R;

import di.AppComponent;
import olx.com.delorean.view.follow.FollowListFragment;

/** The network's two tabs: the user's followers, and the users they follow. */
public class FollowPagerAdapter extends FragmentStateAdapter {

    /**
     * Position 1 is built with true, which pairs with the following title in getTabTitle.
     */
    private final FollowListFragment[] fragments = {FollowListFragment.newInstance(false), FollowListFragment.newInstance(true)};
    private final FragmentManager fragmentManager;
    private int currentFragmentIndex;

    public FollowPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Fragment createFragment(int position) {
        // Only positions 0 and 1 exist; the same pre-built instance comes back on every call.
        return fragments[position];
    }

    @Override
    public int getItemCount() {
        return fragments.length;
    }

    public String getTabTitle(int position) {
        // Any position other than 1 gets the followers title.
        return AppComponent.context.getString(position == 1 ? R.string.follow_tab_following : R.string.follow_tab_followers);
    }

    /**
     * Starts at 0; nothing in the adapter updates it, so the owner must call this when the page
     * changes.
     */
    public void setCurrentFragmentIndex(int currentFragmentIndex) {
        this.currentFragmentIndex = currentFragmentIndex;
    }

    public FollowListFragment getCurrentFragment() {
        return fragment(currentFragmentIndex);
    }

    /** The user is no longer followed: the following list drops them, the followers list shows it. */
    public void unFollowUser(String userId) {
        // Both lists are told, and each one decides how it reacts to the unfollow.
        for (int position = 0; position < fragments.length; position++) {
            fragment(position).onUnfollowed(userId);
        }
    }

    private FollowListFragment fragment(int position) {
        // FragmentStateAdapter adds each page under the tag "f" plus its item id. After the
        // fragments are recreated, the one held under that tag can differ from the array instance.
        Fragment shown = fragmentManager.findFragmentByTag("f" + getItemId(position));
        return shown != null ? (FollowListFragment) shown : fragments[position];
    }
}
