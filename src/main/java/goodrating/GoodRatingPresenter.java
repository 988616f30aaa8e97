package goodrating;

import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import i70.ReviewsPresenter;

import java.util.List;

/** The good-rating step: keeps the tags the buyer picked, then goes on to the to-improve step. */
public class GoodRatingPresenter extends ReviewsPresenter<GoodRatingView> {

    @Override
    protected ReviewStep getStep() {
        return ReviewStep.GOOD_RATING;
    }

    public void onNextClick(List<String> selectedTags) {
        submit(review.getRating(), selectedTags, ReviewStep.GOOD_TO_IMPROVE);
    }
}
