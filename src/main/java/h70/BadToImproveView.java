package h70;

import i70.ReviewsView;

/** The review wizard's bad to-improve step. */
public interface BadToImproveView extends ReviewsView {
}
