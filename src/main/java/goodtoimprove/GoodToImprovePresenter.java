package goodtoimprove;

import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import i70.ReviewsPresenter;

import java.util.List;

/** The good to-improve step: keeps the tags the buyer picked, then goes on to the last step. */
public class GoodToImprovePresenter extends ReviewsPresenter<GoodToImproveView> {

    @Override
    protected ReviewStep getStep() {
        return ReviewStep.GOOD_TO_IMPROVE;
    }

    public void onNextClick(List<String> selectedTags) {
        submit(review.getToImprove(), selectedTags, ReviewStep.MORE_INFO);
    }
}
