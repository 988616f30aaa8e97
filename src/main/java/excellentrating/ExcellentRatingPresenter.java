package excellentrating;

import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import i70.ReviewsPresenter;

import java.util.List;

/** The excellent-rating step: keeps the tags the buyer picked, then goes on to the last step. */
public class ExcellentRatingPresenter extends ReviewsPresenter<ExcellentRatingView> {

    @Override
    protected ReviewStep getStep() {
        return ReviewStep.EXCELLENT_RATING;
    }

    public void onNextClick(List<String> selectedTags) {
        submit(review.getRating(), selectedTags, ReviewStep.MORE_INFO);
    }
}
