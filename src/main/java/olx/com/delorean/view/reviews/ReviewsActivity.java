/*
 * Hosts the review wizard and shows one new fragment per step when a step is asked for through
 * ReviewNavigator. On a fresh start it seeds the presenter with the rating read from the intent
 * and opens the bought-it step. When the activity is recreated with saved state, that step is
 * skipped and nothing is begun again. exitReview just finishes the activity.
 */
package olx.com.delorean.view.reviews;

import android.os.Bundle;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;
import com.syletia.panamera.domain.buyers.review.entity.Review;
import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import i70.ReviewsPresenter;

import olx.com.delorean.view.reviews.badrating.ReviewBadRatingFragment;
import olx.com.delorean.view.reviews.badtoimprove.ReviewBadToImproveFragment;
import olx.com.delorean.view.reviews.boughtit.ReviewBoughtItFragment;
import olx.com.delorean.view.reviews.excellentrating.ReviewExcellentRatingFragment;
import olx.com.delorean.view.reviews.goodrating.ReviewGoodRatingFragment;
import olx.com.delorean.view.reviews.goodtoimprove.ReviewGoodToImproveFragment;
import olx.com.delorean.view.reviews.moreinfo.ReviewMoreInfoFragment;

/**
 * Hosts the review wizard's steps; its intent carries the buyer_id, seller_id and ad_id extras the
 * steps read, and the rating (excellent, good or bad) its caller picked, which names the tags asked for.
 */
public class ReviewsActivity extends BaseFragmentActivity implements ReviewNavigator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The rating extra is upper-cased to match a Review.Rate constant's name. A missing
            // extra throws a NullPointerException, and a value that names no constant makes
            // valueOf throw IllegalArgumentException.
            ReviewsPresenter.begin(Review.Rate.valueOf(getIntent().getStringExtra("rating").toUpperCase()));
            openStep(ReviewStep.BOUGHT_IT);
        }
    }

    @Override
    public void openStep(ReviewStep reviewStep) {
        // Each matched step shows a new fragment; a step not listed here shows nothing.
        switch (reviewStep) {
            case BOUGHT_IT:
                showFragment(new ReviewBoughtItFragment(), true);
                break;
            case EXCELLENT_RATING:
                showFragment(new ReviewExcellentRatingFragment(), true);
                break;
            case GOOD_RATING:
                showFragment(new ReviewGoodRatingFragment(), true);
                break;
            case BAD_RATING:
                showFragment(new ReviewBadRatingFragment(), true);
                break;
            case GOOD_TO_IMPROVE:
                showFragment(new ReviewGoodToImproveFragment(), true);
                break;
            case BAD_TO_IMPROVE:
                showFragment(new ReviewBadToImproveFragment(), true);
                break;
            case MORE_INFO:
                showFragment(new ReviewMoreInfoFragment(), true);
                break;
        }
    }

    @Override
    public void exitReview() {
        finish();
    }
}
