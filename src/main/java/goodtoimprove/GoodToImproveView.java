package goodtoimprove;

import i70.ReviewsView;

/** The review wizard's good to-improve step. */
public interface GoodToImproveView extends ReviewsView {
}
