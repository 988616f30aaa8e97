/*
 * Runs the photo step of a posting flow. It shows the draft's photos in a media gallery, accepts
 * or rejects new photos, asks for camera and gallery permissions and writes the photo list back
 * into the posting draft. Draft photos are converted to gallery items whenever the pager is
 * refilled or the full-screen gallery is opened. The gallery presenter is attached in
 * initializeViews and destroyed in onDestroyView, and it receives the photo count and the
 * validator's image limit for step validation. Two flags, rationaleShown and rationaleCancelled,
 * coordinate the permission dialogs across resume and denial callbacks.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.presentation_contract.PostingGalleryContract;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingBasePresenter;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingGalleryPresenter;
import com.syletia.panamera.domain.users.common.repository.FeatureToggleService;
import com.syletia.panamera.domain.users.kyc.usecase.UploadPhotoUseCase;

import java.util.ArrayList;

import dialogs.AlertDialogBuilder;

import olx.com.customviews.galleryview.view.MediaGalleryActivity;
import olx.com.customviews.galleryview.view.MediaGalleryView;
import olx.com.delorean.domain.utils.TextUtils;
import olx.com.delorean.view.posting.RcUploadPostingActivityHelper;

import helpers.FieldValidator;
import utils.PermissionUtils2;
import utils.SnackbarUtils;
import utils.ImageTypeChecker;

import gallery.GalleryItem;
import gallery.GalleryItemType;
import permissions.PermissionCallback;
import navigation.ActivityRouter;
import ui.ActivityUtils;

public class PostingPhotosFragment extends TrackingService2 implements PostingGalleryContract.IViewPostingGalleryContract, MediaGalleryView.OnGalleryClickListener {

    /**
     * This step is marked completed on the draft and passed to goToStep when the action button is
     * pressed.
     */
    private static final PostingFlow.PostingFlowStep step = PostingFlow.PostingFlowStep.PHOTOS;
    protected PostingGalleryPresenter galleryPresenter;

    @BindView(R.id.action_button)
    Button actionButton;

    @BindView(R.id.mediaGalleryView)
    MediaGalleryView mediaGalleryView;

    @BindView(R.id.galleryLayout)
    ConstraintLayout galleryViewLayout;

    protected RcUploadPostingActivityHelper uploadActivityHelper;
    protected UploadPhotoUseCase uploadPhotoUseCase;


    protected FeatureToggleService featureToggleService;
    /**
     * Set before a permission dialog is shown, so repeated requests show only one dialog. While it
     * is set and permissions are missing, onResume does not re-check. Only the OK buttons clear
     * it; onCreate also resets it.
     */
    private boolean rationaleShown;
    /**
     * Set when the user cancels a rationale dialog, whose cancel is already tracked, so the next
     * denial callback skips its deny event. Each denial callback resets it.
     */
    private boolean rationaleCancelled;

    /**
     * Keeps the draft order, so gallery position n is the n-th draft photo; onGalleryItemClick
     * depends on this when it passes a position.
     */
    private ArrayList<GalleryItem> toGalleryItems(ArrayList<PostingDraftPhoto> draftPhotos) {
        ArrayList<GalleryItem> items = new ArrayList<>();
        for (PostingDraftPhoto item : draftPhotos) {
            items.add(toGalleryItem(item));
        }
        return items;
    }

    /**
     * The route defaults to the remote full photo URL. For example, path "/x/a.jpg" gives route
     * "/x/a.jpg" with isLocal true, while path "a.jpg" or an empty path keeps the URL with isLocal
     * false. The path and image id are passed through unchanged in either case.
     */
    private GalleryItem toGalleryItem (PostingDraftPhoto item) {
        String route = item.getFullPhotoUrl();
        boolean isLocal = false;
        // Local images are shown from their path when it is a full path
        if (!TextUtils.isEmpty(item.getPath()) && item.getPath().contains("/")) {
            route = item.getPath();
            isLocal = true;
        }
        return new GalleryItem(item.getPath(), item.getImageId(), route, isLocal, GalleryItemType.IMAGE);
    }

    /**
     * Shared base for the permission dialogs. It cannot be dismissed with back or an outside
     * touch, so the user must pick a button; callers attach the button listeners.
     */
    private AlertDialogBuilder.DialogBuilder buildPermissionDialog() {
        return new AlertDialogBuilder.DialogBuilder(activity)
                .setTitle(getString(R.string.permissions_dialog_gallery_posting_title))
                .setMessage(getString(R.string.permissions_dialog_gallery_posting_body))
                .setPositiveButtonText(getString(android.R.string.ok))
                .setNegativeButtonText(getString(android.R.string.cancel))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
    }

    /**
     * OK opens the app settings and clears rationaleShown so the next onResume checks again.
     * Cancel leaves the screen through the activity's back handling.
     */
    private void showPermissionDialog() {
        buildPermissionDialog()
            .setPositiveListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    rationaleShown = false;
                    startActivity(ActivityRouter.openAppSettings());
                }
            })
            .setNegativeListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activity.onBackPressed();
                }
            })
            .show();
    }

    /**
     * Runs from both onAttach and onActivityCreated. When the repository, its draft or the draft's
     * photo list is null, nothing is restored.
     */
    private void loadDraftPhotos() {
        if (postingDraftRepository != null && postingDraftRepository.getPostingDraft() != null && postingDraftRepository.getPostingDraft().getPhotos() != null) {
            restorePhotos(postingDraftRepository.getPostingDraft().getPhotos());
        }
    }

    /**
     * Car uploads change the title, illustration, label and background; other uploads change only
     * the title and keep the gallery's default look.
     */
    private void configureUploadTitle() {
        if (uploadActivityHelper.isCarUpload()) {
            activity.setToolbarTitle(getResources().getString(R.string.upload_car_photos));
            mediaGalleryView.setIllustration(R.drawable.posting_car_illustration);
            mediaGalleryView.setLabel(R.string.label_car_upload);
            mediaGalleryView.setBackground(getResources().getDrawable(R.drawable.media_gallery_car_product));
        } else {
            activity.setToolbarTitle(getResources().getString(R.string.upload_photos));
        }
    }

    /**
     * The validator returns null for an acceptable path and a result carrying a message otherwise.
     * A rejected path shows that message as an error and returns false.
     */
    public boolean validatePhotoPath(String path) {
        FieldValidator.ValidationResult validationResult = FieldValidator.getInstance().validate("images", path);
        if (validationResult != null) {
            showError(validationResult.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Earlier errors are cleared first. The photo count is checked against the validator's image
     * limit only while isGalleryLoaded is false.
     */
    public void validateNextStep() {
        clearErrors();

        if (!isGalleryLoaded()) {
            galleryPresenter.stepValidation(photos.size(), FieldValidator.getInstance().getImagesLimit());
        }
    }

    /**
     * Tracks the denial only when it did not follow a cancelled rationale, then resets the flag so
     * a later denial is tracked again. The toast shows on every denial.
     */
    void onCameraPermissionDenied() {
        if (!rationaleCancelled) {
            postingTracker.onPermissionDeny("camera", "posting");
        }
        rationaleCancelled = false;

        Toast.makeText(activity, R.string.permissions_dialog_gallery_posting_body, Toast.LENGTH_LONG).show();
    }

    /**
     * Same flow as the camera denial, tracked under the gallery label.
     */
    void onGalleryPermissionDenied() {
        if (!rationaleCancelled) {
            postingTracker.onPermissionDeny("gallery", "posting");
        }
        rationaleCancelled = false;

        Toast.makeText(activity, R.string.permissions_dialog_gallery_posting_body, Toast.LENGTH_LONG).show();
    }

    /**
     * Once the flag is set, further calls show nothing until an OK button or onCreate clears it.
     */
    void requestCameraPermission() {
        if (!rationaleShown) {
            rationaleShown = true;

            showPermissionDialog();
        }
    }

    void requestGalleryPermission() {
        if (!rationaleShown) {
            rationaleShown = true;

            showPermissionDialog();
        }
    }

    /**
     * Shows nothing when the activity is closed. OK tracks the tap, clears rationaleShown and lets
     * the callback continue. Cancel sets rationaleCancelled so the following denial is not tracked
     * again, then cancels the callback.
     */
    public void showCameraRationale(final PermissionCallback callback) {
        if (!PermissionUtils2.isActivityClosed(getActivity())) {
            buildPermissionDialog()
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            postingTracker.onRationalDialogTapOk("camera", "posting");
                            rationaleShown = false;
                            callback.onAllow();
                        }
                    })
                    .setNegativeListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            rationaleCancelled = true;
                            postingTracker.onRationalDialogTapCancel("camera", "posting");
                            callback.cancel();
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Works like the camera rationale, except that Cancel also triggers the activity's back
     * handling, so cancelling leaves the photo step.
     */
    public void showGalleryRationaleWithExit(final PermissionCallback callback) {
        if (!PermissionUtils2.isActivityClosed(getActivity())) {
            buildPermissionDialog()
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            postingTracker.onRationalDialogTapOk("gallery", "posting");
                            rationaleShown = false;
                            callback.onAllow();
                        }
                    })
                    .setNegativeListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            rationaleCancelled = true;
                            postingTracker.onRationalDialogTapCancel("gallery", "posting");
                            callback.cancel();
                            activity.onBackPressed();
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .show();
        }
    }


    @Override
    protected void setupGallery() {
        // The permission check runs here only when permissions are already held; otherwise
        // onResume handles it. The pager is filled in either case.
        if (PermissionUtils2.hasPermissions(activity)) {
            PermissionHelper.checkPermissions(this);
        }
        // init Media Gallery
        mediaGalleryView.setMediaGalleryViewSource("posting_photos");
        mediaGalleryView.setImagesForPager(toGalleryItems(draftPhotos));

        mediaGalleryView.setOnGalleryClickListener(this);
    }

    /**
     * Records camera as the picture origin and logs a selection before the camera is launched.
     */
    public void openCamera() {
        postingTracker.setPictureOrigin("camera");
        postingTracker.postingPictureSelect(true);
        launchCamera();
    }

    @Override
    protected void initializeViews() {
        galleryPresenter.setView(this);
        galleryPresenter.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // configureUploadTitle needs the activity and the bound gallery view, so it runs here
        // after the draft photos are loaded again.
        loadDraftPhotos();
        configureUploadTitle();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11052 is the request code that onGalleryItemClick passes to the full-screen gallery, and
        // the getView check skips the update once the view is gone. With no data, index 0 selects
        // the first photo; a returned "gallery_media_index" of 3 selects the fourth.
        if (requestCode == 11052 && getView() != null) {
            int mediaGalleryIndex = 0;
            if (data != null) {
                mediaGalleryIndex = data.getExtras().getInt("gallery_media_index", 0);
            }
            mediaGalleryView.setSelectedPhoto(mediaGalleryIndex);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadDraftPhotos();
    }

    @OnClick(R.id.action_button)
    public void onClick() {
        // The tap is tracked with the current photo count. PHOTOS is then marked completed and the
        // photos are saved into the draft, so the stored draft holds both before the upload starts
        // and the flow moves on.
        postingTracker.postingTapNextStep("picture", true, postingDraftRepository.getPostingDraft().getPhotosCount());
        postingDraftRepository.getPostingDraft().addCompletedStep(PostingFlow.PostingFlowStep.PHOTOS);
        updateDraft();
        galleryPresenter.uploadPhotos();
        goToStep(step);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation starts with no rationale dialog counted as shown.
        rationaleShown = false;
    }

    @Override
    public void onDestroyView() {
        // The presenter is destroyed before the superclass tears down the view.
        galleryPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Disposes the upload use case on every pause.
        uploadPhotoUseCase.dispose();
        ActivityUtils.onPause(activity);
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to the permission tracking utility under the posting and gallery labels,
        // then to PermissionHelper with the request code.
        PermissionUtils2.handlePermissionResult(permissions, grantResults, "posting", "gallery");
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        //check permissions
        boolean canOpen = PermissionUtils2.hasPermissions(activity);
        // The condition reduces to canOpen or not rationaleShown: it checks whenever permissions
        // are held, and when they are missing only if no rationale dialog is pending.
        if (canOpen || (!canOpen && !rationaleShown)) {
            PermissionHelper.checkPermissions(this);
        }
    }

    @Override
    public void onStepValid() {
        // Nothing to do
    }

    @Override
    public void onStepInvalid() {
        // Tracks a failed next-step tap, then shows the selection hint briefly.
        postingTracker.postingTapNextStep("picture", false);
        String hint = getString(R.string.posting_selected_hint);
        SnackbarUtils.show(getView(), hint, Snackbar.LENGTH_SHORT);
    }

    @Override
    protected void onImageTypeUnsupported() {
        SnackbarUtils.show(getView(), getString(R.string.image_type_not_supported), Snackbar.LENGTH_SHORT);
    }

    @Override
    protected void onMaxImagesReached() {
        SnackbarUtils.show(getView(), getString(R.string.posting_max_images_reached), Snackbar.LENGTH_SHORT);
    }

    @Override
    public boolean onPhotoAdded(String url, PostingDraftPhoto postingDraftPhoto) {
        addPhoto(postingDraftPhoto);
        mediaGalleryView.addItem(toGalleryItem(postingDraftPhoto));
        postingTracker.postingPictureComplete();
        return true;
    }

    @Override
    public boolean onPhotoRemoved(String url, PostingDraftPhoto postingDraftPhoto) {
        // The item to remove is rebuilt from the draft photo with the same route rules that
        // toGalleryItem applied when it was added.
        removePhoto(postingDraftPhoto);
        postingTracker.postingPictureSelect(false);
        mediaGalleryView.removeItem(toGalleryItem(postingDraftPhoto));
        return true;
    }

    @Override
    public boolean isPhotoAcceptable(String url, PostingDraftPhoto postingDraftPhoto) {
        // Unsupported MIME types fail at once. A supported photo with a full URL passes; otherwise
        // its path must pass validatePhotoPath. For example, a supported type with an empty URL
        // and a rejected path returns false and shows the validator's message.
        return ImageTypeChecker.isSupported(postingDraftPhoto.getMimeType())
                && (!TextUtils.isEmpty(postingDraftPhoto.getFullPhotoUrl()) || validatePhotoPath(postingDraftPhoto.getPath()));
    }

    @Override
    protected void refreshGallery() {
        // Logs a completion event, then replaces every pager item from the current draftPhotos.
        postingTracker.postingPictureComplete();
        // init Media Gallery
        mediaGalleryView.setImagesForPager(toGalleryItems(draftPhotos));
    }

    @Override
    protected void updateDraft() {
        // Nothing is saved when the repository has no draft.
        PostingDraft postingDraft = postingDraftRepository.getPostingDraft();
        if (postingDraft != null) {
            postingDraft.setPhotos(draftPhotos);
            postingDraftRepository.updatePostingDraft(postingDraft);
        }
    }

    private void showError(String message) {
        showErrorSnackBar(getView(), message);
    }

    @Override
    protected void onPermissionsReset() {
        // A permission reset starts a new camera permission check.
        PermissionHelper.checkCameraPermission(this);
    }

    @Override
    protected LinearLayout getBottomBar() {
        return null;
    }

    @Override
    protected void validateSelection() {
        // Runs the same count-against-limit check as validateNextStep, but without clearing errors
        // and without the isGalleryLoaded condition.
        galleryPresenter.stepValidation(photos.size(), FieldValidator.getInstance().getImagesLimit());
    }

    @Override
    protected int getTitleRes() {
        return R.string.upload_photos;
    }

    @Override
    public void enableNextButton(boolean enableNextButton) {
        this.actionButton.setEnabled(enableNextButton);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_posting_photos;
    }

    @Override
    public PostingBasePresenter getPresenter() {
        return galleryPresenter;
    }

    @Override
    public void onGalleryItemClick(int position) {
        // Opens the full-screen gallery at the tapped position with request code 11052;
        // onActivityResult uses the returned index to select that photo.
        MediaGalleryActivity.launcher.launch(this, toGalleryItems(draftPhotos), position, "posting_photos", 11052);
    }
}
