package olx.com.delorean.view.reviews;

import android.os.Bundle;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;
import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import olx.com.delorean.view.reviews.boughtit.ReviewBoughtItFragment;

/**
 * Hosts the review wizard's steps; its intent carries the buyer_id, seller_id and ad_id extras the
 * steps read.
 */
public class ReviewsActivity extends BaseFragmentActivity implements ReviewNavigator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            openStep(ReviewStep.BOUGHT_IT);
        }
    }

    @Override
    public void openStep(ReviewStep reviewStep) {
        switch (reviewStep) {
            case BOUGHT_IT:
                showFragment(new ReviewBoughtItFragment(), true);
                break;
        }
    }

    @Override
    public void exitReview() {
        finish();
    }
}
