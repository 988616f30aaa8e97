/*
 * Shows the review step that asks whether the user bought from the seller. The answer comes from a
 * toggle and goes to a BoughtItPresenter when the next button is pressed. When a review for this
 * step arrives, the presenter is asked to fetch the seller. It then calls showSellerName, which
 * rewrites the header title to include the seller's name.
 */
package olx.com.delorean.view.reviews.boughtit;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.review.entity.Review;

import i70.ReviewsPresenter;

import j70.BoughtItPresenter;
import j70.BoughtItView;

import olx.com.delorean.view.reviews.ToggleReviewView;

public class ReviewBoughtItFragment extends BaseReviewBoughtItFragment implements BoughtItView {

    @BindView(R.id.toggle_review)
    ToggleReviewView toggleReviewView;

    BoughtItPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter returns null until this runs.
        presenter = new BoughtItPresenter();
    }

    @Override
    public void showReview(Review review) {
        super.showReview(review);
        // Fetches the seller only when the review's step matches this presenter's step. Otherwise
        // the header keeps the title from getTitle.
        if (presenter.matchesStep(review.getStep()))
            presenter.fetchSeller(review.getSellerId());
    }

    @Override
    public void showSellerName(String sellerName) {
        // Rebuilds the header with the seller's name in the title. getDescription is null for this
        // step.
        wizardHeader.setContent(getString(R.string.reviews_did_buy_title, sellerName), getDescription());
    }

    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        // Sends the toggle's current answer, however it is set at the moment of the tap.
        presenter.submitAnswer(toggleReviewView.getAnswer());
    }

    @Override
    protected String getDescription() {
        return null;
    }

    @Override
    protected ReviewsPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_profile_review_bought_it;
    }

    @Override
    protected String getTitle() {
        // Formats the title with an empty seller name until showSellerName supplies the real one.
        return getString(R.string.reviews_did_buy_title, "");
    }
}
