package goodrating;

import i70.ReviewsView;

/** The review wizard's good-rating step. */
public interface GoodRatingView extends ReviewsView {
}
