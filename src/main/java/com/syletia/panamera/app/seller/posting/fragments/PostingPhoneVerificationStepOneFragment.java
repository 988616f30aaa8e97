/*
 * Drives the profile and phone-number screen shown before the post step. Its presenter calls the
 * contract methods here to show or hide the phone field, the verified number, the call switch, the
 * consent view and the profile picture. The editingNumber flag mirrors whether the navigator's
 * code verification step is on; the switch, the edit-number tap, setShowPhoneNumberState and
 * removeCodeVerificationStep change it, and onResume pushes it back to the navigator. Clicks are
 * routed through one onClick by view id. Camera and gallery results come back through
 * onActivityResult, and permission results go to a helper class.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import unnamed.DialogHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.norravia.olx.R;
import com.syletia.panamera.app.seller.posting.views.PostingConsentListener;
import com.syletia.panamera.app.seller.posting.views.PostingConsentView;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.app.users.auth.views.PostingAuthenticationProfileView;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.presentation_contract.linkaccount.PostingVerificationStepOneContract;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingBasePresenter;
import com.syletia.panamera.domain.seller.posting.presentation_impl.linkaccount.PostingVerificationStepOnePresenter;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;
import com.syletia.panamera.domain.users.common.entity.ConsentData;

import java.io.File;

import di.AppComponent;

import dialogs.ProfilePictureDialog;

import olx.com.delorean.domain.tracking.entity.TrackingParamValues;
import olx.com.delorean.view.PhoneNumberFieldView;

import utils.DrawableUtils;
import utils.ImageUtils;
import utils.PermissionUtils2;
import utils.SimUtils;
import utils.SnackbarUtils;

public class PostingPhoneVerificationStepOneFragment extends BaseFieldView
    implements PostingVerificationStepOneContract.IViewPostingVerificationStepOneContract,
    AuthenticationTextFieldView.TextChangeListener, View.OnClickListener, ProfilePictureDialog.Listener,
    PostingConsentListener {

  /**
   * Step handed to proceedFromStep by both openNextStep and finishEditProfile.
   */
  private static final PostingFlow.PostingFlowStep postStep = PostingFlow.PostingFlowStep.POST;

  @BindView(R.id.send_button)
  Button sendButton;
  @BindView(R.id.phone_field)
  PhoneNumberFieldView phoneNumberFieldView;
  @BindView(R.id.switch_button)
  Switch switchButton;
  @BindView(R.id.verified_number)
  TextView verifiedPhoneNumber;
  @BindView(R.id.edit_number)
  TextView editNumber;
  @BindView(R.id.phone_number_field_view)
  LinearLayout phoneNumberVerifiedFieldView;
  @BindView(R.id.container_legend)
  View containerLegend;
  @BindView(R.id.switch_container)
  ViewGroup switchContainer;
  @BindView(R.id.one_line)
  View oneLineView;
  @BindView(R.id.second_line)
  View secondLineView;
  @BindView(R.id.click_to_call_cards_launcher_info_fragment_title_tv)
  TextView clickToCallTitleTv;
  @BindView(R.id.click_to_call_cards_launcher_info_fragment_iv)
  ImageView clickToCallIv;
  @BindView(R.id.click_to_call_cards_launcher_info_fragment_description_tv)
  TextView clickToCallDescTv;
  @BindView(R.id.profile_info)
  PostingAuthenticationProfileView profileView;
  @BindView(R.id.posting_consent_view)
  PostingConsentView postingConsentView;
  protected PostingVerificationStepOnePresenter presenter;
  private boolean phoneNumberShown = false;
  /**
   * Whether the code verification step should be enabled; kept in sync with postingNavigator and
   * reapplied in onResume.
   */
  private boolean editingNumber;

  @Override
  protected int getTitleResource() {
    return R.string.review_profile_details;
  }

  @Override
  protected int getLayout() {
    return R.layout.fragment_posting_phone_authentication;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  protected void initializeViews() {
    // The view is attached and listeners are set before presenter.start, so the presenter's first
    // callbacks find the send and profile clicks already wired.
    presenter.setView(this);
    showEnableButton();
    profileView.setOnClickListener(this);
    profileView.setOnFocusChangeListener(this::onProfileNameFocusChanged);
    presenter.start();
  }

  @Override
  protected void onPostingStepHook() {
  }

  @Override
  protected void updateDraft() {
  }

  @Override
  public void setUpView() {
    switchContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void showRemoteImage(final String imageUrl, final int rotation) {
    // imageUrl is treated as a local file path through Uri.fromFile, and the rotation is applied
    // as a load transformation, not as a view rotation.
    image.AppImageLoader.Companion.getInstance().displayImage(Uri.fromFile(new File(imageUrl)), profileView.getImage(),
        ImageUtils.getRotationTransformation(rotation));
  }

  @Override
  public void setUserName(final String userName) {
    profileView.setName(userName);
  }

  @Override
  public void setImageRotation(String rotation) {
    profileView.getImage().setRotation(ImageUtils.getImageRotation(rotation));
  }

  @Override
  public void displayPostNowButton() {
    sendButton.setText(R.string.new_posting_attributes_post_now);
  }

  @Override
  public void removeCodeVerificationStep() {
    // Clearing editingNumber as well keeps onResume from turning the verification step back on.
    postingNavigator.setCodeVerificationStepEnabled(false);
    this.editingNumber = false;
  }

  @Override
  public void showVerifiedPhoneNumber(final String phoneNumber, final boolean isSecondText) {
    verifiedPhoneNumber.setText(phoneNumber);
    phoneNumberVerifiedFieldView.setVisibility(View.VISIBLE);
    // Only a second text switches to vertical layout; otherwise the orientation from the layout
    // file is kept.
    if (isSecondText) {
      phoneNumberVerifiedFieldView.setOrientation(LinearLayout.VERTICAL);
    }
  }

  @Override
  public void hideReceiveCallSwitch() {
    switchContainer.setVisibility(View.GONE);
  }

  @Override
  public void showVerifiedTickIcon(boolean already,
      boolean isAlreadyVerifiedBadgedPopupVisible) {
    // The popup case tints with no drawables, an already verified number puts the check in the
    // first drawable slot, and any other number uses a different colour with the check in the
    // third slot.
    if (isAlreadyVerifiedBadgedPopupVisible) {
      DrawableUtils.setTintedDrawables(verifiedPhoneNumber, R.color.highlight_80,
          0, 0, 0, 0);
    } else if (already) {
      DrawableUtils.setTintedDrawables(verifiedPhoneNumber, R.color.highlight_80,
          R.drawable.ic_check, 0, 0, 0);
    } else {
      DrawableUtils.setTintedDrawables(verifiedPhoneNumber, R.color.step_bar_base_profile_completion,
          0, 0, R.drawable.ic_check, 0);
    }
  }

  @Override
  public void setCountryCode(String countryCode) {
    // The country code is locked before it is set, so the user cannot change it in the field.
    phoneNumberFieldView.setCountryCodeEnabled(false);
    phoneNumberFieldView.setCountryCode(countryCode);
  }

  @Override
  public void setCountry(String country) {
  }

  @Override
  public void showError(String errorMessage) {
    Toast.makeText(getNavigationActivity(), errorMessage, Toast.LENGTH_LONG).show();
  }

  @Override
  public void showDefaultImage(int gender) {
    profileView.setImage(ImageUtils.getDefaultImage(gender));
  }

  @Override
  public void hideSeperator() {
    oneLineView.setVisibility(View.GONE);
    secondLineView.setVisibility(View.GONE);
  }

  @Override
  public void hidePhoneNumberInput() {
    phoneNumberFieldView.setVisibility(View.GONE);
  }

  @Override
  public void showSeperator() {
    oneLineView.setVisibility(View.VISIBLE);
    secondLineView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideEditUnverifiedPhoneNumberView() {
    profileView.setVisibility(View.VISIBLE);
    hideVerifiedTitle();
    switchContainer.setVisibility(View.VISIBLE);
    phoneNumberFieldView.setVisibility(View.GONE);
    phoneNumberVerifiedFieldView.setVisibility(View.VISIBLE);
    showSeperator();
  }

  @Override
  public void setUserImage(final String imagePath) {
    profileView.setImage(imagePath);
  }

  @Override
  public void onTakePictureRequested() {
    presenter.tapProfileTapTakePic("posting");
  }

  @Override
  public void onPickFromGalleryRequested() {
    presenter.tapProfileTapFromGallery("posting");
  }

  @Override
  public void onDeleteImageRequested() {
    // The delete is tracked before the presenter acts on it.
    presenter.tapDeleteProfileImage();
    presenter.deleteImageClicked();
  }

  @Override
  public void setPhoneNumber(String phoneNumber) {
    phoneNumberFieldView.setPhone(phoneNumber);
  }

  @Override
  public void askForGalleryPermission() {
    PostingPhoneVerificationPermissions.requestGalleryWithCheck(this);
  }

  @Override
  public void onTextUpdated() {
    // Each text change hands the presenter the whole current phone value, not the change itself.
    presenter.fieldChanged(phoneNumberFieldView.getPhone());
  }

  public void onSmsPermissionAccepted() {
    // This and the next three methods pass permission outcomes straight to the presenter.
    presenter.smsPermissionAccepted();
  }

  public void onGalleryPermissionAccepted() {
    presenter.galleryPermissionAccepted();
  }

  public void onGalleryPermissionDenied() {
    presenter.galleryPermissionDeniedClicked();
  }

  public void onGalleryPermissionNeverAskAgain() {
    presenter.galleryPermissionNeverAskAgainClicked();
  }

  @Override
  public void setPhoneAuthenticationFieldListener() {
    phoneNumberFieldView.setAuthenticationFieldListener(this);
  }

  @Override
  public PostingBasePresenter getPresenter() {
    return null;
  }

  @Override
  public boolean canUploadImage() {
    return presenter.canUploadUserImage();
  }

  public boolean hasImage() {
    return presenter.hasUserImage();
  }

  @Override
  public String getProfileName() {
    return profileView.getName();
  }

  @Override
  public boolean canDoOnBackPressed() {
    return presenter.handleBackPressed();
  }

  @Override
  public String getPhoneFromSim() {
    return SimUtils.getPhoneNumber(getActivity());
  }

  @Override
  public void showReceiveCallFromBuyerFeature() {
    profileView.setUnderlineTint();
    clickToCallTitleTv.setText(getString(R.string.o2o_additional_info_click_to_call_title));
    clickToCallIv.setVisibility(View.VISIBLE);
    clickToCallDescTv.setVisibility(View.VISIBLE);
  }

  @Override
  public void viewShowVerifiedTitle() {
    containerLegend.setVisibility(View.VISIBLE);
  }

  private void onProfileNameFocusChanged(final View v, final boolean hasFocus) {
    // Completion is tracked only when focus leaves the name and the name is non-empty.
    if (!hasFocus && !TextUtils.isEmpty(profileView.getName())) {
      presenter.trackUserNameComplete();
    }
  }

  @Override
  public void onConsentLinkClicked(final String url) {
    presenter.trackPostingConsentLinkClicked(url);
  }

  @Override
  public void onConsentCheckChanged(final boolean isChecked) {
    presenter.changeOnConsentCheck(isChecked);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 0 is the camera capture, whose path and URI ImageUtils already holds, and 1 is
    // the gallery pick, as the tracked PhotoOrigin values show.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 0:
          presenter.imageSelected(ImageUtils.getCapturedImagePath(), ImageUtils.getCapturedImageUri().toString());
          presenter.tapProfilePicSuccess(TrackingParamValues.PhotoOrigin.CAMERA, "posting");
          break;
        case 1:
          Uri imageSelectedFromDevice = data.getData();

          // A gallery result without a data URI is ignored and not tracked.
          if (imageSelectedFromDevice != null) {
            presenter.imageSelected(ImageUtils.getPathFromUri(imageSelectedFromDevice),
                imageSelectedFromDevice.toString());
            presenter.tapProfilePicSuccess(TrackingParamValues.PhotoOrigin.GALLERY, "posting");
          }
          break;
      }
    }
  }

  @Override
  public void openPictureDialog() {
    final ProfilePictureDialog pictureDialog = new ProfilePictureDialog(getContext(), getActivity(), hasImage());
    pictureDialog.setListener(this);
    // Showing is posted to the current thread's looper, so the dialog opens after the work in
    // progress has finished.
    new Handler().post(pictureDialog::show);
  }

  @Override
  public void setActionBarTitle() {
    getNavigationActivity().getToolbar().setTitle(getString(R.string.review_profile_details));
  }

  @Override
  public boolean isPostNowButtonVisible() {
    // Whether the button is in post-now mode is inferred from its label, compared without case;
    // displayPostNowButton, showVerifyAccountButton and setEditButton decide the answer.
    return sendButton.getText().toString().equalsIgnoreCase(getString(R.string.new_posting_attributes_post_now));
  }

  @Override
  public void showSnackBarText(String message) {
    SnackbarUtils.show(getView(), message, 0);
  }

  @Override
  public void checkReadPhonePermissions() {
    if (!PermissionUtils2.hasReadPhonePermission(getContext())) {
      // The request goes out only when read-phone permission is not already granted.
      PostingPhoneVerificationPermissions.requestReadPhoneWithCheck(this);
    }
  }

  @Override
  public void showVerifyAccountButton() {
    phoneNumberFieldView.setVisibility(View.VISIBLE);
    sendButton.setText(R.string.posting_phone_validation_verify);
    // The asterisk is added to the localized title text.
    phoneNumberFieldView.setPhoneNumberTitleText(getString(R.string.sms_phone_number) + "*");
  }

  @Override
  public void showEditPhoneNumberTitle() {
    editNumber.setVisibility(View.VISIBLE);
    editNumber.setOnClickListener(this);
  }

  @Override
  public void hideEditPhoneNumberTitle() {
    editNumber.setVisibility(View.GONE);
  }

  @Override
  public void hideVerifiedTitle() {
    containerLegend.setVisibility(View.GONE);
  }

  @Override
  public void hideImageUploadButton() {
    profileView.hideOverlay();
    profileView.setOnClickListener(null);
  }

  @Override
  public void showDisableButton() {
    // Disabling means removing the click listener and swapping the background; the widget stays
    // enabled, and showEnableButton reverses both.
    sendButton.setOnClickListener(null);
    sendButton.setBackgroundResource(R.drawable.button_selector_disable);
  }

  @Override
  public void showEnableButton() {
    sendButton.setOnClickListener(this);
    sendButton.setBackgroundResource(R.drawable.button_selector);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.send_button) {
      presenter.performAction();
    } else if (v.getId() == R.id.profile_info) {
      presenter.changePictureButtonClicked();
    } else if (v.getId() == R.id.profile_user_name){
      presenter.trackUserNameClickEvent();
    } else if (v.getId() == R.id.edit_number) {
      // The flag and the navigator are updated before the presenter switches to the edit view, so
      // the verification step is on when the user continues.
      editingNumber = true;
      postingNavigator.setCodeVerificationStepEnabled(true);
      presenter.editUnverifiedPhoneNumber();
    }
  }

  @Override
  public void showEditUnverifiedPhoneNumberView() {
    profileView.setVisibility(View.GONE);
    viewShowVerifiedTitle();
    switchContainer.setVisibility(View.GONE);
    phoneNumberFieldView.setVisibility(View.VISIBLE);
    phoneNumberVerifiedFieldView.setVisibility(View.GONE);
    hideSeperator();
  }

  @Override
  public void setPhoneVisibilitySwitch(boolean hide) {
    if (hide) {
      switchContainer.setVisibility(View.VISIBLE);
    } else {
      switchContainer.setVisibility(View.GONE);
    }
  }

  @Override
  public void hideLoading() {
    DialogHelper.hideProgressDialog(getActivity());
  }

  @Override
  public void showLoading() {
    DialogHelper.showProgressDialogDefault(getActivity(), null, getString(R.string.app_name));
  }

  @Override
  public void setEditButton() {
    sendButton.setText(R.string.edit_item_update_button);
  }

  @Override
  public void setShowPhoneNumberState(boolean showPhone) {
    if (showPhone) {
      // true forces editingNumber on, while false leaves it as is; setChecked fires the switch
      // listener when the state changes, which then sets the flag and navigator from the new
      // value.
      editingNumber = true;
    }
    switchButton.setChecked(showPhone);
  }

  @OnCheckedChanged(R.id.switch_button)
  void showPhoneNumber(boolean checked) {
    // The flag, the navigator and the presenter all follow the switch state.
    editingNumber = checked;
    postingNavigator.setCodeVerificationStepEnabled(checked);
    presenter.showPhoneNoOnAds(checked);
  }

  @Override
  public void openNextStep() {
    // The presenter runs its pin check and the tracking origin is set to "posting" before the flow
    // moves past this step.
    presenter.verifyShowPin();
    ((AuthTrackingService) AppComponent.Instances.authTrackingService().getValue()).setOriginVerificationFlow("posting");
    proceedFromStep(postStep);
  }

  @Override
  public void showPostingConsentView(ConsentData consentData) {
    // The presenter's consent data is bound, with this fragment as listener for link clicks and
    // check changes.
    postingConsentView.bind(presenter.getPostingConsentData(), this);
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The helper gets the raw grant results after the superclass has handled them.
    PostingPhoneVerificationPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @Override
  public void finishEditProfile() {
    proceedFromStep(postStep);
  }


  @Override
  public void onResume() {
    super.onResume();
    // The back arrow is re-tinted on each resume.
    getSupportActionBar().setHomeAsUpIndicator(DrawableUtils.getTintedDrawable(getActivity(), R.drawable.ic_back_vector, R.color.toolbar_text));
    // Reapplies the flag, so the navigator's verification step matches this screen's state when it
    // returns to the foreground.
    postingNavigator.setCodeVerificationStepEnabled(editingNumber);
  }
  @Override
  public void onPause() {
    presenter.stop();
    super.onPause();
  }
}
