package excellentrating;

import i70.ReviewsView;

/** The review wizard's excellent-rating step. */
public interface ExcellentRatingView extends ReviewsView {
}
