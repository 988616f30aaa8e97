/*
 * Declares the view of the posting phone step, which the linked-account presenter drives. It
 * renders the user's name, picture and phone fields, and switches between the verified and
 * unverified layouts. It also enables or disables the action button and hands back the SIM's
 * number and whether a picture can be uploaded.
 */
package com.syletia.panamera.domain.seller.posting.presentation_contract.linkaccount;

import com.syletia.panamera.domain.users.common.entity.ConsentData;

/** The posting step where the seller reviews their name and picture and gives the phone the ad shows. */
public interface PostingVerificationStepOneContract {

    interface IViewPostingVerificationStepOneContract {
        void setUpView();

        void showRemoteImage(String imageUrl, int rotation);

        void setUserName(String userName);

        void setImageRotation(String rotation);

        void displayPostNowButton();

        void removeCodeVerificationStep();

        /**
         * The presenter passes false together with the session's verified phone.
         */
        void showVerifiedPhoneNumber(String phoneNumber, boolean isSecondText);

        void hideReceiveCallSwitch();

        /**
         * For a seller whose phone is already verified the presenter passes true and false.
         */
        void showVerifiedTickIcon(boolean already, boolean isAlreadyVerifiedBadgedPopupVisible);

        void setCountryCode(String countryCode);

        void setCountry(String country);

        void showError(String errorMessage);

        /**
         * The presenter passes 0 both on start and after the picture is deleted.
         */
        void showDefaultImage(int gender);

        void hideSeperator();

        void hidePhoneNumberInput();

        void showSeperator();

        void hideEditUnverifiedPhoneNumberView();

        void setUserImage(String imagePath);

        void setPhoneNumber(String phoneNumber);

        void askForGalleryPermission();

        void setPhoneAuthenticationFieldListener();

        boolean canUploadImage();

        String getProfileName();

        /**
         * Read only after the read-phone permission is accepted; the presenter calls isEmpty on
         * the result, so it must return an empty string rather than null when the SIM has no
         * number.
         */
        String getPhoneFromSim();

        void showReceiveCallFromBuyerFeature();

        void viewShowVerifiedTitle();

        void openPictureDialog();

        void setActionBarTitle();

        boolean isPostNowButtonVisible();

        void showSnackBarText(String message);

        void checkReadPhonePermissions();

        void showVerifyAccountButton();

        void showEditPhoneNumberTitle();

        void hideEditPhoneNumberTitle();

        void hideVerifiedTitle();

        void hideImageUploadButton();

        /**
         * Driven by the presenter's phone check: disabled while the phone is to be shown and does
         * not match its pattern, enabled otherwise.
         */
        void showDisableButton();

        void showEnableButton();

        void showEditUnverifiedPhoneNumberView();

        void setPhoneVisibilitySwitch(boolean hide);

        void hideLoading();

        void showLoading();

        void setEditButton();

        void setShowPhoneNumberState(boolean showPhone);

        /**
         * Called after the entered phone is stored in the link-account context, so the next step
         * can read it there.
         */
        void openNextStep();

        void showPostingConsentView(ConsentData consentData);

        void finishEditProfile();
    }
}
