package g70;

import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import i70.ReviewsPresenter;

import java.util.List;

/** The bad-rating step: keeps the tags the buyer picked, then goes on to the to-improve step. */
public class BadRatingPresenter extends ReviewsPresenter<BadRatingView> {

    @Override
    protected ReviewStep getStep() {
        return ReviewStep.BAD_RATING;
    }

    public void submitTags(List<String> selectedTags) {
        submit(review.getRating(), selectedTags, ReviewStep.BAD_TO_IMPROVE);
    }
}
