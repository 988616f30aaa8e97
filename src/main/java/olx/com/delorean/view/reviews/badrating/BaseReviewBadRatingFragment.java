package olx.com.delorean.view.reviews.badrating;

import olx.com.delorean.view.reviews.base.BaseReviewsFragment;

/** The bad rating step's base: the review wizard's common step. */
public abstract class BaseReviewBadRatingFragment extends BaseReviewsFragment {
}
