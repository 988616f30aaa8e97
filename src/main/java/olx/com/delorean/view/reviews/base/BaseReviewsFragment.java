/*
 * Base class for each step of the review wizard. It binds the shared scroll view, step bar, header
 * and next button. It also passes navigation, loading and exit requests from the presenter on to
 * the hosting activity as a ReviewNavigator. Subclasses supply the presenter, title and
 * description. initializeViews attaches this fragment to the presenter, initializes it with ids
 * read from the activity's intent extras, and then fills the header and the next button. The
 * presenter is stopped in onStop.
 */
package olx.com.delorean.view.reviews.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseFragment;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.review.entity.Review;
import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import i70.ReviewsPresenter;
import i70.ReviewsView;

import olx.com.delorean.view.StepBar;
import olx.com.delorean.view.reviews.ReviewNavigator;
import olx.com.delorean.view.wizard.WizardHeaderView;

import utils.DrawableUtils;

public abstract class BaseReviewsFragment extends BaseFragment implements ReviewsView {
    @BindView(R.id.scroll_view)
    protected ScrollView scrollView;
    @BindView(R.id.step_bar)
    protected StepBar stepBar;
    @BindView(R.id.wizard_header)
    protected WizardHeaderView wizardHeader;
    @BindView(R.id.next_button)
    protected Button nextButton;

    /**
     * Set only when the host activity implements ReviewNavigator. navigateToStep, exitReview,
     * showLoading and hideLoading all call it directly.
     */
    private ReviewNavigator listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ReviewNavigator) {
            this.listener = (ReviewNavigator) activity;
        }
    }

    @Override
    protected void initializeViews() {
        // setView comes first, so the presenter already holds this fragment when initialize runs.
        getPresenter().setView(this);
        getPresenter().initialize(getBuyerId(), getSellerId(), getAdId());

        wizardHeader.setContent(getTitle(), getDescription());
        nextButton.setText(R.string.login_next_button);
        DrawableUtils.setTintedCompoundDrawables(nextButton, R.color.neutral_main_light, 0, 0, R.drawable.ic_arrow_right1, 0);
    }

    @Override
    public void onStop() {
        // The presenter is stopped before the superclass onStop runs.
        getPresenter().stop();
        super.onStop();
    }

    protected abstract ReviewsPresenter getPresenter();

    protected abstract String getDescription();

    protected abstract String getTitle();

    @OnClick(R.id.close_button)
    public void closeButtonClick() {
        getPresenter().closeButtonClicked();
    }

    @Override
    public void setUpStepBar(int displayedTotalSteps, int remainingSteps) {
        // Passes the displayed total and remaining step counts from the presenter straight to the
        // step bar, along with the reviews colour.
        stepBar.setSteps(new StepBar.StepConfig(4, R.color.step_bar_reviews, displayedTotalSteps, remainingSteps));

    }

    @Override
    public void navigateToStep(ReviewStep reviewStep) {
        listener.openStep(reviewStep);
    }

    @Override
    public void exitReview() {
        listener.exitReview();
    }

    /**
     * Does nothing here. The subclasses override it, calling this first, to render their part of
     * the review.
     */
    @Override
    public void showReview(Review review) {
    }

    @Override
    public void showLoading() {
        listener.showLoading();
    }

    @Override
    public void hideLoading() {
        listener.hideLoading();
    }

    /**
     * Reads from the hosting activity's intent, so the fragment must be attached. A missing key
     * gives null from Bundle.getString.
     */
    private Bundle getIntentExtras() {
        return getActivity().getIntent().getExtras();
    }

    private String getAdId() {
        return getIntentExtras().getString("ad_id");
    }


    private String getSellerId() {
        return getIntentExtras().getString("seller_id");
    }


    private String getBuyerId() {
        return getIntentExtras().getString("buyer_id");
    }


}
