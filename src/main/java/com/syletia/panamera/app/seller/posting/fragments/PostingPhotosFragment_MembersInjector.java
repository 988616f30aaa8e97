/*
 * Sets the photos step's gallery presenter, upload helper and photo upload use case. Each static
 * method stores one given value directly in the fragment's matching field, with no null check. The
 * three calls don't depend on each other's order.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingGalleryPresenter;
import com.syletia.panamera.domain.users.kyc.usecase.UploadPhotoUseCase;

import olx.com.delorean.view.posting.RcUploadPostingActivityHelper;

/** Written by hand as Dagger would generate it: the photos step's injected fields. */
public final class PostingPhotosFragment_MembersInjector {

    /**
     * A later call with another presenter overwrites the first.
     */
    public static void injectGalleryPresenter(PostingPhotosFragment instance, PostingGalleryPresenter galleryPresenter) {
        instance.galleryPresenter = galleryPresenter;
    }

    public static void injectUploadActivityHelper(PostingPhotosFragment instance, RcUploadPostingActivityHelper uploadActivityHelper) {
        instance.uploadActivityHelper = uploadActivityHelper;
    }

    public static void injectUploadPhotoUseCase(PostingPhotosFragment instance, UploadPhotoUseCase uploadPhotoUseCase) {
        instance.uploadPhotoUseCase = uploadPhotoUseCase;
    }
}
