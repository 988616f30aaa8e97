package g70;

import i70.ReviewsView;

/** The review wizard's bad-rating step. */
public interface BadRatingView extends ReviewsView {
}
