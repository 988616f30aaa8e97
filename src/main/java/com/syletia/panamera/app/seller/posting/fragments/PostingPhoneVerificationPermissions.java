/*
 * Asks for the posting phone step's gallery and phone-state permissions and sends each answer to
 * the fragment's callbacks. A request method calls the matching accepted callback at once when the
 * permission is already held. Otherwise it starts a system request tagged with its own code. The
 * step must then pass that code and the grant results to onRequestPermissionsResult to finish the
 * path.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import android.Manifest;
import android.os.Build;

import permissions.dispatcher.PermissionUtils;

/**
 * What PermissionsDispatcher makes for the posting phone step, written by hand: the gallery once the pictures may be
 * read (a refusal, or one never to ask again, told to the step), the SIM's number once the phone state may be read.
 */
final class PostingPhoneVerificationPermissions {

    private static final int REQUEST_GALLERY = 13;
    private static final int REQUEST_READ_PHONE = 14;
    /**
     * On API 33 (TIRAMISU) and later the gallery needs READ_MEDIA_IMAGES, and on older releases
     * READ_EXTERNAL_STORAGE; the choice is made once, when the class loads.
     */
    private static final String[] PERMISSION_GALLERY = {Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] PERMISSION_READ_PHONE = {Manifest.permission.READ_PHONE_STATE};

    private PostingPhoneVerificationPermissions() {
    }

    static void requestGalleryWithCheck(PostingPhoneVerificationStepOneFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireContext(), PERMISSION_GALLERY)) {
            target.onGalleryPermissionAccepted();
        } else {
            target.requestPermissions(PERMISSION_GALLERY, REQUEST_GALLERY);
        }
    }

    static void requestReadPhoneWithCheck(PostingPhoneVerificationStepOneFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireContext(), PERMISSION_READ_PHONE)) {
            target.onSmsPermissionAccepted();
        } else {
            target.requestPermissions(PERMISSION_READ_PHONE, REQUEST_READ_PHONE);
        }
    }

    static void onRequestPermissionsResult(PostingPhoneVerificationStepOneFragment target, int requestCode, int[] grantResults) {
        // A refused phone-state request matches neither branch, so no callback runs for it; only a
        // gallery refusal is split into never-ask-again or a plain denial.
        if (requestCode == REQUEST_READ_PHONE && PermissionUtils.verifyPermissions(grantResults)) {
            target.onSmsPermissionAccepted();
        } else if (requestCode == REQUEST_GALLERY) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.onGalleryPermissionAccepted();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GALLERY)) {
                target.onGalleryPermissionNeverAskAgain();
            } else {
                target.onGalleryPermissionDenied();
            }
        }
    }
}
