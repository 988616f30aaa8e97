/*
 * Gates the photos step's gallery and camera on runtime permissions. Each check runs the step's
 * action at once when the permission is granted. Otherwise it shows the step's rationale, whose OK
 * asks the system, or asks the system directly. onRequestPermissionsResult, which only acts when
 * the step passes its results on, runs the action on a grant. On a refusal it either hands back to
 * the step's request method or reports the denial.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import permissions.PermissionCallback;
import utils.PermissionUtils2;

/**
 * The photos step's permissions, as PermissionsDispatcher would have generated them: the gallery's before the
 * grid loads the device's photos, the camera's before the camera opens. A permission refused for good shows the
 * step's settings dialog; one refused shows its toast; one whose reason is to be told shows the step's rationale.
 */
final class PermissionHelper {

    /**
     * These two codes tell the requests apart in onRequestPermissionsResult, where any other code
     * is ignored.
     */
    private static final int REQUEST_GALLERY = 12;
    private static final int REQUEST_CAMERA = 13;

    private PermissionHelper() {
    }

    static void checkPermissions(PostingPhotosFragment target) {
        String[] permissions = {PermissionUtils2.galleryPermission()};
        // For example, with the gallery granted, setupAdapter runs straight away and no dialog
        // appears.
        if (granted(target, permissions[0])) {
            target.setupAdapter();
        } else if (target.shouldShowRequestPermissionRationale(permissions[0])) {
            // The rationale's OK re-issues the same request with REQUEST_GALLERY, so its answer
            // also arrives in onRequestPermissionsResult.
            target.showGalleryRationaleWithExit(request(target, permissions, REQUEST_GALLERY));
        } else {
            target.requestPermissions(permissions, REQUEST_GALLERY);
        }
    }

    static void checkCameraPermission(PostingPhotosFragment target) {
        String[] permissions = {Manifest.permission.CAMERA};
        if (granted(target, permissions[0])) {
            target.openCamera();
        } else if (target.shouldShowRequestPermissionRationale(permissions[0])) {
            target.showCameraRationale(request(target, permissions, REQUEST_CAMERA));
        } else {
            target.requestPermissions(permissions, REQUEST_CAMERA);
        }
    }

    static void onRequestPermissionsResult(PostingPhotosFragment target, int requestCode, int[] grantResults) {
        boolean gallery = requestCode == REQUEST_GALLERY;
        if (!gallery && requestCode != REQUEST_CAMERA) {
            return;
        }
        // Only the first entry is read because each request asks for a single permission. An empty
        // array counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (gallery) {
                target.setupAdapter();
            } else {
                target.openCamera();
            }
        } else if (!target.shouldShowRequestPermissionRationale(gallery ? PermissionUtils2.galleryPermission() : Manifest.permission.CAMERA)) {
            if (gallery) {
                target.requestGalleryPermission();
            } else {
                target.requestCameraPermission();
            }
        } else if (gallery) {
            target.onGalleryPermissionDenied();
        } else {
            target.onCameraPermissionDenied();
        }
    }

    private static boolean granted(PostingPhotosFragment target, String permission) {
        // requireContext throws if the fragment is not attached, so the checks need an attached
        // step.
        return ContextCompat.checkSelfPermission(target.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** OK asks for the permission; Cancel counts as refused. */
    private static PermissionCallback request(PostingPhotosFragment target, String[] permissions, int requestCode) {
        return new PermissionCallback() {
            @Override
            public void onAllow() {
                target.requestPermissions(permissions, requestCode);
            }

            @Override
            public void cancel() {
                // Any code but REQUEST_GALLERY means the camera. This holds because only the two
                // checks build this callback.
                if (requestCode == REQUEST_GALLERY) {
                    target.onGalleryPermissionDenied();
                } else {
                    target.onCameraPermissionDenied();
                }
            }
        };
    }
}
