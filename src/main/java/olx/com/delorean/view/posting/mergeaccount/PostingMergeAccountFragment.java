/*
 * Shows the posting-flow screen for a phone that already belongs to another account, where the
 * user can merge the accounts, switch to the other account or go back to use another phone. Button
 * taps and dialog answers go to MergeAccountPresenter. The presenter calls back into the view
 * methods here to fill the titles, choose which buttons and images are visible, toggle loading and
 * report results. The presenter is attached and started in initializeViews and stopped in onPause.
 * Navigation goes through the attaching activity as MergeAccountHost, except the login screen,
 * which is started directly.
 */
package olx.com.delorean.view.posting.mergeaccount;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingBasePresenter;
import com.syletia.panamera.domain.users.mergeaccount.presentation_contract.MergeAccountContract;
import com.syletia.panamera.domain.users.mergeaccount.presentation_impl.MergeAccountPresenter;

import navigation.ActivityRouter;

import dialogs.AppDialog;

import utils.SnackbarUtils;
import utils.ToastHelper;

import postingflow.MergeAccountHost;

public class PostingMergeAccountFragment extends BaseNavigationFragment implements MergeAccountContract.IView {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.merge_button)
    Button mergeButton;
    @BindView(R.id.switch_button)
    Button switchButton;
    @BindView(R.id.another_phone_button)
    TextView changePhoneButton;
    @BindView(R.id.link_account_image)
    ImageView linkAccountImage;
    @BindView(R.id.posting_image)
    LinearLayout postingImage;
    @BindView(R.id.posting_image_for_receive_call_feature)
    ImageView postingImageForReceiveCallFeature;

    /**
     * Not assigned in this class; it must be set before initializeViews runs, because setView and
     * start are called on it there.
     */
    protected MergeAccountPresenter presenter;

    /**
     * Set only in onAttach, and only when the activity implements MergeAccountHost; the back
     * handler, goBack, goToEnterPhoneScreen and finishMergeAccount all call through it.
     */
    private MergeAccountHost host;

    /**
     * Reports the back press to the presenter for tracking, then lets the host move back. It
     * returns false so the press is not handed on to default back handling as well.
     */
    @Override
    public boolean canDoOnBackPressed() {
        presenter.trackBackButtonClicked();
        host.navigateBack();
        return false;
    }

    /**
     * Binds this fragment as the presenter's view before start, so any view callbacks that start
     * triggers already have a target.
     */
    @Override
    protected void initializeViews() {
        presenter.setView(this);
        presenter.start();
    }

    @Override
    protected void updateDraft() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_merge_account;
    }

    @Override
    public PostingBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    @Override
    protected void onStepShown() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MergeAccountHost) {
            host = (MergeAccountHost) activity;
        }
    }

    /**
     * Stops the presenter before the base pause handling; within this class it is started again
     * only through initializeViews.
     */
    @Override
    public void onPause() {
        presenter.stop();
        super.onPause();
    }

    @OnClick(R.id.another_phone_button)
    public void changeNumber() {
        presenter.anotherPhoneButtonClicked();
    }

    @OnClick(R.id.merge_button)
    public void mergeAccount() {
        presenter.mergeAccountButtonClicked();
    }

    @OnClick(R.id.switch_button)
    public void switchAccount() {
        presenter.switchAccountButtonClicked();
    }

    @Override
    public void goBack() {
        host.navigateBack();
    }

    /**
     * The phone entry step is reached by stepping back through the host, not by opening a new
     * screen.
     */
    @Override
    public void goToEnterPhoneScreen() {
        host.navigateBack();
    }

    @Override
    public void goToLoginScreen() {
        startActivity(ActivityRouter.loginIntent());
    }

    /**
     * Asks for confirmation before merging: the continue button forwards to
     * confirmMergeAccountButtonClicked, and cancel only reports the cancellation to the presenter.
     */
    @Override
    public void openMergeAccountDialog() {
        new AppDialog.Builder(getNavigationActivity())
                .setTitle(getString(R.string.account_merging_dialog_merge))
                .setPositiveButtonText(getString(R.string.account_merging_dialog_continue))
                .setNegativeButtonText(getString(android.R.string.cancel))
                .setPositiveClickListener(this::onMergeDialogConfirmed)
                .setNegativeClickListener(this::onMergeDialogCancelled)
                .show();
    }

    /**
     * Follows the same pattern as the merge dialog but adds a message line; confirming calls
     * confirmSwitchAccountButtonClicked, and cancelling makes the same tracking call as the merge
     * dialog.
     */
    @Override
    public void openSwitchAccountDialog() {
        new AppDialog.Builder(getNavigationActivity())
                .setTitle(getString(R.string.phone_in_use_switch_dialog_title))
                .setMessage(getString(R.string.phone_in_use_switch_dialog_desc))
                .setPositiveButtonText(getString(R.string.phone_in_use_cta_switch))
                .setNegativeButtonText(getString(android.R.string.cancel))
                .setPositiveClickListener(this::onSwitchDialogConfirmed)
                .setNegativeClickListener(this::onSwitchDialogCancelled)
                .show();
    }

    @Override
    public void hideLoading() {
        getNavigationActivity().hideProgressDialog();
    }

    /**
     * The feedback toast is built on the navigation activity, and the host is told afterwards so
     * it can move on from this step.
     */
    @Override
    public void finishMergeAccount() {
        ToastHelper.show(getNavigationActivity(), getString(R.string.account_merging_feedback));
        host.onMergeAccountFinished();
    }

    private void onMergeDialogConfirmed(DialogInterface dialog, int which) {
        presenter.confirmMergeAccountButtonClicked();
    }

    private void onMergeDialogCancelled(DialogInterface dialogInterface, int which) {
        presenter.trackCancelDialogButtonClicked();
    }

    private void onSwitchDialogConfirmed(DialogInterface dialog, int which) {
        presenter.confirmSwitchAccountButtonClicked();
    }

    private void onSwitchDialogCancelled(DialogInterface dialogInterface, int which) {
        presenter.trackCancelDialogButtonClicked();
    }

    /**
     * Hides the posting image group first, so only the receive-call image shows in its place.
     */
    @Override
    public void showPostingImageForReceiveCallFromBuyerFeature() {
        hidePostingImage();
        postingImageForReceiveCallFeature.setVisibility(View.VISIBLE);
    }

    /**
     * The phone and the value proposition fill the merge title format in that order.
     */
    @Override
    public void setTitle(String phone, String valueProposition) {
        title.setText(getString(R.string.account_merging_merge_title, phone, valueProposition));
    }

    @Override
    public void showLinkAccountSubTitle(String contact) {
        // The second format argument is the fixed text "Marketplace"; the three subtitle setters
        // differ only in the string resource they use.
        subTitle.setText(getString(R.string.account_merging_link_sub, contact, "Marketplace"));
    }

    @Override
    public void showPostingSubTitle(String contact) {
        subTitle.setText(getString(R.string.account_merging_posting_sub, contact, "Marketplace"));
    }

    @Override
    public void showMergeAccountSubTitle(String contact) {
        subTitle.setText(getString(R.string.account_merging_switch_sub, contact, "Marketplace"));
    }

    @Override
    public void showSwitchAccountsButton(String contact) {
        switchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMergeAccountButton(String contact) {
        mergeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLinkAccountImage(String contact) {
        linkAccountImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUpActionBar() {
        getSupportActionBar().setTitle("");
    }

    @Override
    public void setChangePhoneButtonText(String phone) {
        changePhoneButton.setText(getString(R.string.account_merging_cta_use_another, phone));
    }

    @Override
    public void showLoading() {
        getNavigationActivity().showProgressDialog();
    }

    /**
     * Lets the presenter get localized text for the account kind: the phone label when true, the
     * email label otherwise.
     */
    @Override
    public String getAccountTypeText(boolean isPhoneAccount) {
        return isPhoneAccount ? getString(R.string.account_type_phone) : getString(R.string.account_type_email);
    }

    @Override
    public void showError() {
        // Uses the fragment's root view as the snackbar anchor, so it must be called while that
        // view exists.
        SnackbarUtils.show(getView(), getString(R.string.error_subtitle), 0);
    }

    @Override
    public void hidePostingImage() {
        postingImage.setVisibility(View.GONE);
    }
}
