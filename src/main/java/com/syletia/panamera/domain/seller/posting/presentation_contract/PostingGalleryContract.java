package com.syletia.panamera.domain.seller.posting.presentation_contract;

/** The posting step where the seller picks the ad's photos. */
public interface PostingGalleryContract {

    interface IViewPostingGalleryContract {

        void onStepValid();

        void onStepInvalid();

        void enableNextButton(boolean enableNextButton);
    }
}
