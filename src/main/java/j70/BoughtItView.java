package j70;

import i70.ReviewsView;

/** The review step asking whether the buyer bought from the seller. */
public interface BoughtItView extends ReviewsView {

    void showSellerName(String sellerName);
}
