/*
 * Host screen for a user's reviews. newIntent stores the user id and rate under the keys that
 * ShowReviewTabsFragment reads from this activity's intent. onCreate installs that fragment,
 * removes the toolbar elevation and sets the title.
 */
package olx.com.delorean.view.showreviews;

import android.content.Intent;
import android.os.Bundle;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.review.usecase.FetchReviews;

import di.AppComponent;

public class ShowReviewsActivity extends BaseNavigationActivity {

    public static Intent newIntent(String userId, FetchReviews.Rate rate) {
        Intent intent = new Intent(AppComponent.context, ShowReviewsActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("rate", rate);
        return intent;
    }

    private void setActionBarTitle() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar returns null when the activity has no action bar, and then the title
        // is skipped.
        if (actionBar != null) {
            actionBar.setTitle(R.string.show_review_action_bar_title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitialFragment(new ShowReviewTabsFragment(), true);
        setToolbarElevationEnabled(false);
        setActionBarTitle();
    }
}
