/*
 * Shows the free-text step of the review flow. initializeViews sets the text field's hint and line
 * count, and showReview fills the field from the review's stored more-info text. When next is
 * pressed, the field's current text goes to a MoreInfoPresenter created in onCreate.
 */
package olx.com.delorean.view.reviews.moreinfo;

import olx.com.delorean.view.reviews.base.BaseReviewsFragment;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.domain.buyers.review.entity.Review;

import moreinfo.MoreInfoPresenter;
import moreinfo.MoreInfoView;

import i70.ReviewsPresenter;

public class ReviewMoreInfoFragment extends BaseReviewsFragment implements MoreInfoView {

    MoreInfoPresenter presenter;
    @BindView(R.id.more_info)
    AuthenticationTextFieldView moreInfo;

    @Override
    protected int getLayout() {
        return R.layout.fragment_profile_review_more_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MoreInfoPresenter();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.reviews_more_info_title);
    }

    @Override
    protected String getDescription() {
        // This step has no description, so null is returned instead of a string resource.
        return null;
    }

    @Override
    public void showReview(Review review) {
        super.showReview(review);
        String additionalInfo = review.getMoreInfo();
        // A review with no stored text leaves the field as initializeViews set it.
        if (additionalInfo != null) {
            moreInfo.setText(additionalInfo);
        }
    }

    @Override
    protected void initializeViews() {
        // super runs first so the base views are ready before this step sets its hint and passes 4
        // to setMultiLine.
        super.initializeViews();
        moreInfo.setHint(R.string.reviews_more_info_desc);
        moreInfo.setMultiLine(4);
    }

    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        // Sends the text as it stands at click time, whether prefilled, edited or empty.
        presenter.onNextClick(moreInfo.getText());
    }

    @Override
    protected ReviewsPresenter getPresenter() {
        return presenter;
    }
}
