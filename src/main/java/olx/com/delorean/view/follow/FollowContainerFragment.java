/*
 * Shows follow lists as swipeable pages under tabs, driven by a presenter. onCreate passes the
 * chosen list and user id from the activity's intent to the presenter. initializeViews then starts
 * the presenter, builds the pager adapter, links the tabs to the pages, and selects the tab the
 * presenter reports. Page changes go to the presenter, which uses the view methods to set the
 * adapter's current page, remove an unfollowed user and refresh the title.
 */
package olx.com.delorean.view.follow;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.norravia.olx.R;
import com.syletia.panamera.domain.users.follow.presentation_contract.FollowContainerContract;
import com.syletia.panamera.domain.users.follow.presentation_impl.FollowContainerPresenter;

import adapters.FollowPagerAdapter;

import following.FollowFragmentHost;

import managers.ListingsStatusManager;

public class FollowContainerFragment extends BaseFollowFragment implements FollowContainerContract.IView,
        FollowFragmentHost.Listener {

    /**
     * Height taken from an unconstrained measure pass. The value can also carry the measured-state
     * flag bits.
     */
    private int tabLayoutHeight;
    private FollowPagerAdapter adapter;

    @BindView(R.id.follow_list_tabs)
    TabLayout tabLayout;
    @BindView(R.id.follow_list_container)
    ViewPager2 pager;

    private void measureTabLayout(View tabLayout) {
        tabLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        tabLayoutHeight = tabLayout.getMeasuredHeightAndState();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_follow;
    }

    /**
     * Runs in onCreate, before initializeViews, so the presenter already knows the list and user
     * when start is called.
     */
    protected void initializeIntentValues() {
        getPresenter().setListSelected(getNavigationActivity().getIntent().getStringExtra("my_network_list"));
        getPresenter().setUserId(getNavigationActivity().getIntent().getStringExtra("follow_user_id"));
    }

    @Override
    protected void initializeViews() {
        getPresenter().setView(this);
        getPresenter().start();

        // Keeps up to two pages on each side of the current one alive, so nearby lists don't
        // rebuild when the user swipes.
        pager.setOffscreenPageLimit(2);
        adapter = new FollowPagerAdapter(getChildFragmentManager(), getLifecycle());
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is passed on; the scroll callbacks just call the base
                // methods.
                getPresenter().onPageSelected(position);
            }
        });
        // With auto refresh on, the tabs are rebuilt when the adapter's data changes, and each tab
        // takes its title from the adapter.
        new TabLayoutMediator(tabLayout, pager, true, (tab, position) -> configureTab(tab, position)).attach();
        getNavigationActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this at once when called on the UI thread; otherwise it is
                // queued.
                measureTabLayout(tabLayout);
            }
        });
        // If the presenter's index has no matching tab, getTabAt returns null and the default tab
        // stays selected.
        selectCurrentTab(tabLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeIntentValues();
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(adapter.getTabTitle(position));
    }

    private void selectCurrentTab(TabLayout tabLayout) {
        TabLayout.Tab tab = tabLayout.getTabAt(getPresenter().getSelectedTab());
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void setAdapterCurrentFragmentIndex(int currentFragmentIndex) {
        adapter.setCurrentFragmentIndex(currentFragmentIndex);
    }

    @Override
    public void setOriginSocialFollowing(String originSocialFollowing) {
        ListingsStatusManager.getInstance().setOriginSocialFollowing(originSocialFollowing);
    }

    @Override
    public void unFollowUser(String userId) {
        adapter.unFollowUser(userId);
    }

    @Override
    public void updateActionBarTitleForCurrentFragment() {
        // Requires the adapter to have a current fragment; a null one would throw here.
        adapter.getCurrentFragment().updateActionBarTitle();
    }

    public FollowContainerPresenter getPresenter() {
    	return presenter;
    }

    /**
     * Created when the fragment is constructed, so getPresenter works before onCreate runs.
     */
    FollowContainerPresenter presenter = new FollowContainerPresenter();
}
