/*
 * Creates one reviews fragment per tab for a user, taking the tab titles from string resources.
 */
package olx.com.delorean.view.showreviews;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.review.usecase.FetchReviews;

import di.AppComponent;

/** The tabs of a user's reviews: all, good, bad. */
public class ReviewsPagerAdapter extends FragmentPagerAdapter {

    /**
     * This array sets the tabs' count and order. getItem maps each position to
     * FetchReviews.Rate.values() by the same index, so position 0 takes the first Rate constant,
     * and the two orders must match.
     */
    private static final int[] TITLES = {R.string.show_review_tab_all, R.string.show_review_tab_good, R.string.show_review_tab_bad};

    private final String userId;

    public ReviewsPagerAdapter(FragmentManager fragmentManager, String userId) {
        // Only the visible tab's fragment is resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.userId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        return ShowReviewsFragment.newInstance(userId, FetchReviews.Rate.values()[position]);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AppComponent.context.getString(TITLES[position]);
    }
}
