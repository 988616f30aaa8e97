package i70;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.review.entity.Feedback;
import com.syletia.panamera.domain.buyers.review.entity.Review;
import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import java.util.ArrayList;
import java.util.List;

import di.AppComponent;
import io.reactivex.disposables.CompositeDisposable;

/** The common part of the review steps' presenters: the review the wizard fills, shown on its step. */
public abstract class ReviewsPresenter<V extends ReviewsView> {

    /** The steps the step bar shows: bought it, rating, to improve, more info. */
    private static final int DISPLAYED_STEPS = 4;

    /** The review in progress, which the wizard's steps fill in turn, and the rating its caller picked. */
    private static Review current;
    private static Review.Rate rate;

    protected V view;
    protected Review review;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract ReviewStep getStep();

    /** Starts a new review, with the rating that names its tags. */
    public static void begin(Review.Rate pickedRate) {
        current = null;
        rate = pickedRate;
    }

    public void setView(V view) {
        this.view = view;
    }

    public void initialize(String buyerId, String sellerId, String adId) {
        if (current == null) {
            current = new Review(buyerId, sellerId, adId, rate, tags(rate == Review.Rate.EXCELLENT ? R.array.reviews_rating_excellent
                    : rate == Review.Rate.GOOD ? R.array.reviews_rating_good : R.array.reviews_rating_bad),
                    tags(rate == Review.Rate.BAD ? R.array.reviews_to_improve_bad : R.array.reviews_to_improve_good));
        }
        review = current;
        review.setStep(getStep());
        view.setUpStepBar(DISPLAYED_STEPS, DISPLAYED_STEPS - getStep().getIndex() - 1);
        view.showReview(review);
    }

    private static List<Feedback> tags(int array) {
        List<Feedback> tags = new ArrayList<>();
        for (String tag : AppComponent.context.getResources().getStringArray(array)) {
            tags.add(new Feedback(tag, tag));
        }
        return tags;
    }

    /** Keeps the picked tags of a step's list and goes on to the next step. */
    protected void submit(List<Feedback> tags, List<String> selected, ReviewStep next) {
        Review.select(tags, selected);
        view.navigateToStep(next);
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
