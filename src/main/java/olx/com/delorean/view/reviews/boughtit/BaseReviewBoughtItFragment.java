package olx.com.delorean.view.reviews.boughtit;

import olx.com.delorean.view.reviews.base.BaseReviewsFragment;

/** The bought-it step's base: the review wizard's common step. */
public abstract class BaseReviewBoughtItFragment extends BaseReviewsFragment {
}
