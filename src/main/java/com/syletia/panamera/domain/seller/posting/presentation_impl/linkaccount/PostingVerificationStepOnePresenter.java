/*
 * Drives the posting phone step. start reads the logged user and the session phone: a non-empty
 * phone switches the view to the verified layout and removes the code step. Otherwise the view
 * gets the phone field, the verify button and a read-phone permission check. fieldChanged and
 * showPhoneNoOnAds then update phone and showPhone, and each recomputes the button state.
 * performAction puts the phone into the shared LinkAccountContext before opening the next step.
 */
package com.syletia.panamera.domain.seller.posting.presentation_impl.linkaccount;

import com.syletia.panamera.domain.common.tracking.repository.TrackingService;
import com.syletia.panamera.domain.seller.posting.presentation_contract.linkaccount.PostingVerificationStepOneContract;
import com.syletia.panamera.domain.users.common.entity.ConsentData;
import com.syletia.panamera.domain.users.common.entity.User;
import com.syletia.panamera.domain.users.linkaccount.entity.LinkAccountContext;

import java.util.Collections;

import olx.com.delorean.domain.repository.UserSessionRepository;

/**
 * The posting phone step: a seller whose phone is verified posts at once; one without gives the phone the ad shows,
 * which the code verification after the step checks, unless they choose not to show a phone.
 */
public class PostingVerificationStepOnePresenter {

    private final UserSessionRepository userSession;
    private final LinkAccountContext linkAccountContext;
    private final TrackingService trackingService;
    private PostingVerificationStepOneContract.IViewPostingVerificationStepOneContract view;
    /**
     * Starts empty rather than null, so the pattern check and smsPermissionAccepted can call
     * methods on it before any input.
     */
    private String phone = "";
    /**
     * False until showPhoneNoOnAds runs, so the button is enabled whatever the phone holds until
     * then.
     */
    private boolean showPhone;
    /**
     * Path of the picture picked here; null means the default image is showing.
     */
    private String userImage;

    public PostingVerificationStepOnePresenter(UserSessionRepository userSession, LinkAccountContext linkAccountContext,
                                               TrackingService trackingService) {
        this.userSession = userSession;
        this.linkAccountContext = linkAccountContext;
        this.trackingService = trackingService;
    }

    public void setView(PostingVerificationStepOneContract.IViewPostingVerificationStepOneContract view) {
        this.view = view;
    }

    public void start() {
        User user = userSession.getLoggedUser();
        view.setActionBarTitle();
        // A missing logged user shows a null name rather than failing.
        view.setUserName(user == null ? null : user.getName());
        view.showDefaultImage(0);
        String verified = userSession.getUserPhone();
        // An empty session phone counts as unverified, the same as null.
        if (verified != null && !verified.isEmpty()) {
            view.viewShowVerifiedTitle();
            view.showVerifiedPhoneNumber(verified, false);
            view.showVerifiedTickIcon(true, false);
            view.hidePhoneNumberInput();
            view.hideReceiveCallSwitch();
            // The verified branch drops the code verification and offers Post now in place of the
            // verify button.
            view.removeCodeVerificationStep();
            view.displayPostNowButton();
        } else {
            view.hideVerifiedTitle();
            view.setPhoneAuthenticationFieldListener();
            view.showVerifyAccountButton();
            // The view starts with the phone shown, but the presenter's showPhone changes only
            // through showPhoneNoOnAds.
            view.setShowPhoneNumberState(true);
            view.checkReadPhonePermissions();
        }
    }

    public void stop() {
    }

    public void fieldChanged(String phone) {
        // Trimmed so spaces at either end do not count: a null phone is stored as an empty string.
        this.phone = phone == null ? "" : phone.trim();
        updateButton();
    }

    /** The phone to show on the ad needs a number (then its code) before the walk goes on. */
    private void updateButton() {
        // matches needs the whole string: an optional plus, then six or more digits or spaces. So
        // +12 345 passes with six characters after the plus, while 12345 fails with five; a hidden
        // phone enables the button whatever it holds.
        if (showPhone && !phone.matches("\\+?[0-9 ]{6,}")) {
            view.showDisableButton();
        } else {
            view.showEnableButton();
        }
    }

    public void showPhoneNoOnAds(boolean show) {
        showPhone = show;
        updateButton();
    }

    public void performAction() {
        // The phone goes to the context even when the seller chose not to show it, and it may be
        // empty.
        linkAccountContext.setPhone(phone);
        view.openNextStep();
    }

    public boolean handleBackPressed() {
        return true;
    }

    public void smsPermissionAccepted() {
        String simPhone = view.getPhoneFromSim();
        // The SIM number fills only an empty field, so a typed number is never overwritten.
        if (phone.isEmpty() && !simPhone.isEmpty()) {
            view.setPhoneNumber(simPhone);
        }
    }

    public void editUnverifiedPhoneNumber() {
        view.showEditUnverifiedPhoneNumberView();
    }

    public void changePictureButtonClicked() {
        // The view decides whether a picture can be uploaded.
        if (view.canUploadImage()) {
            view.openPictureDialog();
        }
    }

    public boolean canUploadUserImage() {
        return true;
    }

    public boolean hasUserImage() {
        return userImage != null;
    }

    public void imageSelected(String path, String uri) {
        // Only the path is kept, and it alone decides hasUserImage.
        userImage = path;
        view.setUserImage(path);
    }

    public void deleteImageClicked() {
        userImage = null;
        // Deleting resets to the same default image that start shows.
        view.showDefaultImage(0);
    }

    public void tapProfileTapFromGallery(String origin) {
        track("profile_tap_from_gallery", origin);
        view.askForGalleryPermission();
    }

    public void tapProfileTapTakePic(String origin) {
        track("profile_tap_take_pic", origin);
    }

    public void tapProfilePicSuccess(String photoOrigin, String origin) {
        track("profile_pic_success", photoOrigin);
    }

    public void tapDeleteProfileImage() {
        track("profile_delete_image", null);
    }

    public void galleryPermissionAccepted() {
        track("permission_accept", "gallery");
    }

    public void galleryPermissionDeniedClicked() {
        track("permission_deny", "gallery");
    }

    public void galleryPermissionNeverAskAgainClicked() {
        track("permission_never_ask", "gallery");
    }

    public void verifyShowPin() {
        // Reports show or hide from the last value given to showPhoneNoOnAds.
        track("posting_verify_show_pin", showPhone ? "show" : "hide");
    }

    public void trackUserNameClickEvent() {
        track("posting_tap_user_name", null);
    }

    public void trackUserNameComplete() {
        track("posting_user_name_complete", null);
    }

    /** No market here asks a posting consent: the step shows none. */
    public ConsentData getPostingConsentData() {
        return null;
    }

    public void changeOnConsentCheck(boolean checked) {
    }

    public void trackPostingConsentLinkClicked(String url) {
        track("posting_consent_link", url);
    }

    private void track(String event, String value) {
        // A null value sends an empty map, otherwise a single origin entry, so the permission
        // events carry gallery under the origin key.
        trackingService.trackEvent(event, value == null ? Collections.<String, Object>emptyMap()
                : Collections.<String, Object>singletonMap("origin", value));
    }
}
