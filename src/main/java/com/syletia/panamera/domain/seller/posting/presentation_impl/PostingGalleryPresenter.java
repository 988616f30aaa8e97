package com.syletia.panamera.domain.seller.posting.presentation_impl;

import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto;
import com.syletia.panamera.domain.seller.posting.presentation_contract.PostingGalleryContract;
import com.syletia.panamera.domain.users.common.entity.photo.UploadPhotoResult;
import com.syletia.panamera.domain.users.kyc.usecase.UploadPhotoUseCase;

import helpers.FieldValidator;
import olx.com.delorean.domain.interactor.UseCaseObserver;

/** The photos step: the step goes on with the category's least number of photos; the draft's photos are uploaded for the ad. */
public class PostingGalleryPresenter extends PostingBasePresenter {

    private final UploadPhotoUseCase uploadPhotoUseCase;
    private PostingGalleryContract.IViewPostingGalleryContract view;

    public PostingGalleryPresenter(UploadPhotoUseCase uploadPhotoUseCase) {
        this.uploadPhotoUseCase = uploadPhotoUseCase;
    }

    public void setView(PostingGalleryContract.IViewPostingGalleryContract view) {
        this.view = view;
    }

    /** Next is on once the draft holds the category's least number of photos. */
    @Override
    public void start() {
        view.enableNextButton(getPostingDraft().getPhotosCount() >= FieldValidator.getInstance().getMinPhotos());
    }

    public void stepValidation(int photos, int minPhotos) {
        boolean valid = photos >= minPhotos;
        view.enableNextButton(valid);
        if (valid) {
            view.onStepValid();
        } else {
            view.onStepInvalid();
        }
    }

    /** Each photo of the draft not uploaded yet goes to the backend; its id and address go on the photo, which the ad is posted with. */
    public void uploadPhotos() {
        for (PostingDraftPhoto photo : getPostingDraft().getPhotos()) {
            if (photo.getPhotoBackendId() != null && photo.getPhotoBackendId() != 0L) {
                continue;
            }
            uploadPhotoUseCase.execute(new UseCaseObserver<UploadPhotoResult>() {
                @Override
                public void onNext(UploadPhotoResult result) {
                    if (!result.isError()) {
                        photo.setPhotoBackendId(Long.valueOf(result.getUploadedPhoto().getId()));
                        photo.setFullPhotoUrl(result.getUploadedPhoto().getUrl());
                    }
                }
            }, new UploadPhotoUseCase.Params(photo.getPath(), 0, "posting"));
        }
    }

    public void onDestroy() {
        view = null;
    }
}
