/*
 * Shows the excellent-rating step of the review flow as a tag cloud. When the base fragment hands
 * it a Review, the review's rating feedback becomes tags in a TagCloudView that allows at most
 * three selections. Pressing next sends the selected tags to an ExcellentRatingPresenter created
 * in onCreate. The tag cloud field is set by the companion binding class, so showReview and the
 * click handler need the views bound first.
 */
package olx.com.delorean.view.reviews.excellentrating;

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

import excellentrating.ExcellentRatingPresenter;
import excellentrating.ExcellentRatingView;

import olx.com.delorean.view.tagcloud.TagCloudView;

import tagcloud.TagItem;

import utils.SnackbarUtils;

public class ReviewExcellentRatingFragment extends BaseReviewsFragment implements ExcellentRatingView {

    /**
     * Assigned in onCreate rather than at construction, so getPresenter returns null until
     * onCreate has run.
     */
    ExcellentRatingPresenter presenter;
    @BindView(R.id.tag_cloud)
    TagCloudView tagCloudView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_profile_review_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ExcellentRatingPresenter();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.reviews_feedback_rating_excellent_title);
    }

    @Override
    protected String getDescription() {
        return getString(R.string.reviews_feedback_rating_excellent_desc);
    }

    @Override
    public void showReview(Review review) {
        super.showReview(review);
        // Each tag carries its feedback's selected flag, so choices already stored on the review
        // are passed to the cloud with the items.
        tagCloudView.setItems(buildRatingTags(review));
        tagCloudView.showTags();
        tagCloudView.setMaxItemsSelected(3);
        // Any error the tag cloud reports through this listener becomes a snackbar with the shared
        // review error string.
        tagCloudView.setTagErrorListener(() -> showErrorMessage());
    }

    private List<TagItem> buildRatingTags(Review review) {
        List<Feedback> rating = review.getRating();
        List<TagItem> tagItems = new ArrayList<>();
        // One TagItem per feedback entry, kept in list order: two rating entries give two tags
        // with the same keys, messages and flags, and an empty list gives no tags.
        for (Feedback feedback: rating) {
            tagItems.add(new TagItem(feedback.getKey(), feedback.getMessage(), feedback.getSelected()));
        }
        return tagItems;
    }

    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        // The selection is read when the button is pressed, so the presenter gets exactly what is
        // chosen at that moment.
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
