/*
 * Shows the to-improve step of the review flow as a tag cloud. It builds tags from the review's
 * to-improve feedback, not its rating, allows up to three selections, and sends the chosen tags to
 * a GoodToImprovePresenter on next. The presenter is made in onCreate, and the tag cloud is set by
 * the companion binding class, which must run before showReview or a click.
 */
package olx.com.delorean.view.reviews.goodtoimprove;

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

import goodtoimprove.GoodToImprovePresenter;
import goodtoimprove.GoodToImproveView;

import olx.com.delorean.view.tagcloud.TagCloudView;

import tagcloud.TagItem;

import utils.SnackbarUtils;

public class ReviewGoodToImproveFragment extends BaseReviewsFragment implements GoodToImproveView {

    /**
     * Created in onCreate, so it is null before that point; getPresenter returns this same
     * instance.
     */
    GoodToImprovePresenter presenter;
    @BindView(R.id.tag_cloud)
    TagCloudView tagCloudView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_profile_review_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new GoodToImprovePresenter();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.reviews_feedback_to_improve_title);
    }

    @Override
    protected String getDescription() {
        return getString(R.string.reviews_feedback_to_improve_desc);
    }

    @Override
    public void showReview(Review review) {
        super.showReview(review);
        // Items come from getToImprove, and each tag keeps its feedback's selected flag, so
        // earlier choices are passed to the cloud along with the items.
        tagCloudView.setItems(buildToImproveTags(review));
        tagCloudView.showTags();
        tagCloudView.setMaxItemsSelected(3);
        // Errors the tag cloud reports through this listener are shown to the user as a snackbar
        // with the review error string.
        tagCloudView.setTagErrorListener(() -> showErrorMessage());
    }

    private List<TagItem> buildToImproveTags(Review review) {
        List<Feedback> toImprove = review.getToImprove();
        List<TagItem> tagItems = new ArrayList<>();
        // One tag per to-improve entry, in order: a list of two gives two tags with matching keys
        // and messages, and an empty list gives none.
        for (Feedback feedback : toImprove) {
            tagItems.add(new TagItem(feedback.getKey(), feedback.getMessage(), feedback.getSelected()));
        }
        return tagItems;
    }

    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        // The current selection is read when next is pressed and handed straight to the presenter.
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
