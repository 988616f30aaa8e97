package i70;

import com.syletia.panamera.domain.buyers.review.entity.Review;
import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import io.reactivex.disposables.CompositeDisposable;

/** The common part of the review steps' presenters: the review the wizard fills, shown on its step. */
public abstract class ReviewsPresenter<V extends ReviewsView> {

    /** The steps the step bar shows: bought it, rating, to improve, more info. */
    private static final int DISPLAYED_STEPS = 4;

    protected V view;
    protected Review review;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract ReviewStep getStep();

    public void setView(V view) {
        this.view = view;
    }

    public void initialize(String buyerId, String sellerId, String adId) {
        review = new Review(buyerId, sellerId, adId);
        view.setUpStepBar(DISPLAYED_STEPS, DISPLAYED_STEPS - getStep().ordinal() - 1);
        view.showReview(review);
    }

    public boolean matchesStep(ReviewStep step) {
        return getStep() == step;
    }

    public void closeButtonClicked() {
        view.exitReview();
    }

    public void stop() {
        disposables.clear();
    }
}
