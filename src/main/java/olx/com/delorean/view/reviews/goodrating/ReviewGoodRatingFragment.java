/*
 * Shows the good-rating step of the review flow as a tag cloud. It turns the review's rating
 * feedback into selectable tags, capped at three selections, and passes the chosen tags to a
 * GoodRatingPresenter when next is pressed. The presenter is built in onCreate, and the tag cloud
 * is set by the companion binding class before showReview or the click handler can use it.
 */
package olx.com.delorean.view.reviews.goodrating;

import olx.com.delorean.view.reviews.base.BaseReviewsFragment;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.review.entity.Feedback;
import com.syletia.panamera.domain.buyers.review.entity.Review;

import i70.ReviewsPresenter;

import java.util.ArrayList;
import java.util.List;

import goodrating.GoodRatingPresenter;
import goodrating.GoodRatingView;

import olx.com.delorean.view.tagcloud.TagCloudView;

import tagcloud.TagItem;

import utils.SnackbarUtils;

public class ReviewGoodRatingFragment extends BaseReviewsFragment implements GoodRatingView {

    /**
     * Null until onCreate runs, and getPresenter hands this same instance to the base fragment.
     */
    GoodRatingPresenter presenter;
    @BindView(R.id.tag_cloud)
    TagCloudView tagCloudView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_profile_review_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new GoodRatingPresenter();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.reviews_feedback_rating_good_title);
    }

    @Override
    protected String getDescription() {
        return getString(R.string.reviews_feedback_rating_good_desc);
    }

    @Override
    public void showReview(Review review) {
        super.showReview(review);
        // Tags are rebuilt from the review on every call, with each feedback's selected flag
        // carried into its tag.
        tagCloudView.setItems(buildRatingTags(review));
        tagCloudView.showTags();
        tagCloudView.setMaxItemsSelected(3);
        // The lambda turns any error the tag cloud reports into a snackbar showing the review
        // error string.
        tagCloudView.setTagErrorListener(() -> showErrorMessage());
    }

    private List<TagItem> buildRatingTags(Review review) {
        List<Feedback> rating = review.getRating();
        List<TagItem> tagItems = new ArrayList<>();
        // Maps feedback to tags one for one, in order: three rating entries give three tags, and
        // an empty rating list gives an empty tag list.
        for (Feedback feedback: rating) {
            tagItems.add(new TagItem(feedback.getKey(), feedback.getMessage(), feedback.getSelected()));
        }
        return tagItems;
    }

    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        // Read at click time, so tags toggled after showReview are included.
        List<String> selectedTags = tagCloudView.getSelectedTags();
        presenter.onNextClick(selectedTags);
    }

    private void showErrorMessage() {
        SnackbarUtils.make(getView(), getString(R.string.review_mx_error), 0).show();
    }

    @Override
    protected ReviewsPresenter getPresenter() {
        return presenter;
    }

}
