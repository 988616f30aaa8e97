package com.syletia.panamera.app.seller.posting.fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.syletia.panamera.app.seller.posting.activities.PostingActivity;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;
import com.syletia.panamera.domain.seller.posting.repository.PostingTrackingService;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos step's base: the picker's grid as a step of the posting walk. The photos picked (draftPhotos, the
 * list the draft holds) change through the step's onPhotoAdded / onPhotoRemoved once it finds a photo
 * acceptable; the grid asks for the gallery's permission (the step's PermissionHelper) before it loads.
 */
public abstract class TrackingService2 extends GalleryBaseFragment {

    protected final PostingDraftRepository postingDraftRepository = PostingDraftRepository.INSTANCE;
    protected final PostingTrackingService postingTracker = new PostingTrackingService();
    protected PostingActivity activity;
    protected ArrayList<PostingDraftPhoto> draftPhotos = currentPhotos;
    protected ArrayList<PostingDraftPhoto> photos = currentPhotos;

    protected TrackingService2() {
        trackingService = postingTracker;
    }

    protected abstract void setupGallery();

    protected abstract void onImageTypeUnsupported();

    protected abstract void onMaxImagesReached();

    protected abstract void refreshGallery();

    protected abstract void updateDraft();

    protected abstract void onPermissionsReset();

    protected abstract LinearLayout getBottomBar();

    protected abstract void validateSelection();

    protected abstract int getTitleRes();

    public abstract boolean onPhotoAdded(String url, PostingDraftPhoto postingDraftPhoto);

    public abstract boolean onPhotoRemoved(String url, PostingDraftPhoto postingDraftPhoto);

    public abstract boolean isPhotoAcceptable(String url, PostingDraftPhoto postingDraftPhoto);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = postingNavigator;
    }

    /** The selection a recreated step restores is the one it shows and keeps on the draft. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        draftPhotos = photos = currentPhotos;
    }

    @Override
    protected int getTitleResource() {
        return getTitleRes();
    }

    @Override
    protected void onPostingStepHook() {
        setupGallery();
    }

    /** Whether the device's photos are on the grid. */
    protected boolean isGalleryLoaded() {
        return adapter != null && adapter.getCursor() != null;
    }

    protected void restorePhotos(List<PostingDraftPhoto> photos) {
        setSelectedPhotos(photos);
    }

    /** The step's errors are snackbars, which go by themselves. */
    protected void clearErrors() {
    }

    protected void goToStep(PostingFlow.PostingFlowStep step) {
        postingNavigator.onStepCompleted(step);
    }

    @Override
    protected boolean canSelectPhoto(String folder, PostingDraftPhoto photo) {
        return isPhotoAcceptable(photo.getPath(), photo);
    }

    /** A photo tapped is added; with one photo allowed, it takes the place of the one picked before. */
    @Override
    protected boolean validatePhotoSelection(String folder, PostingDraftPhoto photo) {
        if (selectedPhotos.contains(photo)) {
            return true;
        }
        if (!singleSelection) {
            return onPhotoAdded(photo.getPath(), photo);
        }
        for (PostingDraftPhoto picked : new ArrayList<>(currentPhotos)) {
            onPhotoRemoved(picked.getPath(), picked);
        }
        boolean added = onPhotoAdded(photo.getPath(), photo);
        onSelectionUpdated();
        return added;
    }

    @Override
    protected boolean canDeselectPhoto(String folder, PostingDraftPhoto photo) {
        return onPhotoRemoved(photo.getPath(), photo);
    }

    @Override
    protected void onSelectedPhotosReplaced() {
        refreshGallery();
        onSelectionUpdated();
    }

    @Override
    protected void onUnsupportedMimeType() {
        onImageTypeUnsupported();
    }

    @Override
    protected void showMaxPhotosMessage() {
        onMaxImagesReached();
    }

    /** The draft keeps the selection, and the step says whether it may go on with it. */
    @Override
    protected void onSelectionUpdated() {
        updateDraft();
        validateSelection();
    }

    /** The camera tile asks for the camera's permission (again) before it opens the camera. */
    @Override
    protected void onAddPhotoClicked() {
        onPermissionsReset();
    }
}
