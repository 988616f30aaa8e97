package i70;

import com.syletia.panamera.domain.buyers.review.entity.Review;
import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

/** A step of the review wizard, as its presenter drives it. */
public interface ReviewsView {

    void setUpStepBar(int displayedTotalSteps, int remainingSteps);

    void navigateToStep(ReviewStep reviewStep);

    void exitReview();

    void showReview(Review review);

    void showLoading();

    void hideLoading();
}
