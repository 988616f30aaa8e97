/*
 * Tabbed screen of review lists for one user. onCreate reads the user id and rate from the host
 * activity's intent, which ShowReviewsActivity.newIntent fills. initializeViews builds the pager
 * adapter for that user, links the tabs to the pager and opens the tab that matches the rate.
 */
package olx.com.delorean.view.showreviews;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.review.usecase.FetchReviews;

public class ShowReviewTabsFragment extends BaseContentFragment {

    @BindView(R.id.reviews_list_tabs) TabLayout tabLayout;
    @BindView(R.id.reviews_list_container) ViewPager pager;
    private ReviewsPagerAdapter pagerAdapter;
    private String userId;
    private FetchReviews.Rate rate;

    private void initializeIntentValues() {
        userId = getNavigationActivity().getIntent().getStringExtra("user_id");
        rate = (FetchReviews.Rate) getNavigationActivity().getIntent().getSerializableExtra("rate");
    }

    /**
     * Maps the requested rate to a tab position. GOOD gives 1, BAD gives 2, and null or any other
     * rate stays on 0.
     */
    private int getRateTabIndex() {
        int rateIndex = 0;
        if (rate != null) {
            switch (rate) {
                case GOOD: {
                    rateIndex = 1;
                }
                break;
                case BAD: {
                    rateIndex = 2;
                }
                break;
            }
        }

        return rateIndex;
    }

    private void selectRateTab(TabLayout tabLayout) {
        TabLayout.Tab tab = tabLayout.getTabAt(getRateTabIndex());

        // getTabAt returns null for an index with no tab, so that case leaves the current tab
        // selected.
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    protected void initializeViews() {
        // Keeps up to two pages on each side of the current page alive, so switching tabs does not
        // rebuild them.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new ReviewsPagerAdapter(getChildFragmentManager(), userId);
        pager.setAdapter(pagerAdapter);
        // The tabs are created from the pager's adapter here, so selectRateTab must run afterwards
        // to find a tab.
        tabLayout.setupWithViewPager(pager);

        selectRateTab(tabLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeIntentValues();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_show_reviews_tabs;
    }
}
