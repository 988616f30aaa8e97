/*
 * Shows the review step where the user picks what the other party should improve, as a tag cloud
 * built from the review's to-improve feedback. At most three tags can be chosen, and the next
 * button sends them to a BadToImprovePresenter. The presenter is created in onCreate and exposed
 * through getPresenter, which the base fragment uses to wire and initialize it. showReview fills
 * the cloud after the base implementation has run. Title, description and layout come from the
 * overridden getters.
 */
package olx.com.delorean.view.reviews.badtoimprove;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.review.entity.Feedback;
import com.syletia.panamera.domain.buyers.review.entity.Review;

import h70.BadToImprovePresenter;
import h70.BadToImproveView;

import i70.ReviewsPresenter;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.view.tagcloud.TagCloudView;

import tagcloud.TagItem;

import utils.SnackbarUtils;

public class ReviewBadToImproveFragment extends BaseReviewBadToImproveFragment implements BadToImproveView {

    /**
     * Filled by the binding class from tag_cloud and cleared again on unbind.
     */
    @BindView(R.id.tag_cloud)
    TagCloudView tagCloudView;

    BadToImprovePresenter presenter;


    /**
     * Reads the review's to-improve list, not its rating list, and makes one TagItem per Feedback
     * with the same key, message and selected flag, in the same order. An empty list yields no
     * tags.
     */
    private List<TagItem> buildTagItems(Review review) {
        List<Feedback> rating = review.getToImprove();
        List<TagItem> list = new ArrayList<>();
        for (Feedback feedback : rating) {
            list.add(new TagItem(feedback.getKey(), feedback.getMessage(), feedback.getSelected()));
        }
        return list;
    }

    @Override
    public void showReview(Review review) {
        super.showReview(review);
        tagCloudView.setItems(buildTagItems(review));
        tagCloudView.showTags();
        // Limits the selection to three tags. The listener registered next turns tag cloud errors
        // into a snackbar.
        tagCloudView.setMaxItemsSelected(3);
        tagCloudView.setTagErrorListener(this::showMxError);
    }


    /**
     * Attached to next_button by the binding class. It forwards the cloud's selected tag strings
     * to the presenter.
     */
    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        List<String> selectedTags = tagCloudView.getSelectedTags();
        presenter.submitTags(selectedTags);
    }

    private void showMxError() {
        SnackbarUtils.make(getView(), getString(R.string.review_mx_error), 0).show();
    }

    @Override
    protected String getDescription() {
        return getString(R.string.reviews_feedback_to_improve_desc);
    }

    @Override
    protected ReviewsPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_profile_review_feedback;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.reviews_feedback_to_improve_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter returns null before this assignment, so the base fragment's presenter calls
        // need onCreate to have run first.
        presenter = new BadToImprovePresenter();
    }
}
