package olx.com.delorean.view.reviews.badtoimprove;

import olx.com.delorean.view.reviews.base.BaseReviewsFragment;

/** The bad to-improve step's base: the review wizard's common step. */
public abstract class BaseReviewBadToImproveFragment extends BaseReviewsFragment {
}
