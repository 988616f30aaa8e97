package moreinfo;

import i70.ReviewsView;

/** The review wizard's free-text step. */
public interface MoreInfoView extends ReviewsView {
}
