package h70;

import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import i70.ReviewsPresenter;

import java.util.List;

/** The bad to-improve step: keeps the tags the buyer picked, then goes on to the last step. */
public class BadToImprovePresenter extends ReviewsPresenter<BadToImproveView> {

    @Override
    protected ReviewStep getStep() {
        return ReviewStep.BAD_TO_IMPROVE;
    }

    public void submitTags(List<String> selectedTags) {
        submit(review.getToImprove(), selectedTags, ReviewStep.MORE_INFO);
    }
}
