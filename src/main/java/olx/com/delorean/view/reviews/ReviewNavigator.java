package olx.com.delorean.view.reviews;

import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

/** The review wizard's host: opens a step, leaves the wizard, shows its loading. */
public interface ReviewNavigator {

    void openStep(ReviewStep reviewStep);

    void exitReview();

    void showLoading();

    void hideLoading();
}
