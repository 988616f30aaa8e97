/*
 * Runs a document download behind the storage permission. downloadWithPermissionCheck downloads at
 * once if access is already granted. Otherwise it remembers the document and asks for the
 * permission, going first through the fragment's rationale when the system wants one.
 * onRequestPermissionsResult, which the fragment must forward to, then either finishes the
 * download or reports the refusal.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import android.Manifest;
import android.content.pm.PackageManager;

import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrderDocument;

import permissions.DownloadPermissionCallback;
import utils.PermissionUtils;

/**
 * What PermissionsDispatcher generates for InvoicesDocumentsFragment, written by hand: a download needs the
 * storage permission; the fragment explains it first when the system says so, and a refusal shows its toast.
 */
final class PermissionHelper {

    private static final int REQUEST_DOWNLOAD = 0;
    private static final String[] PERMISSION_DOWNLOAD = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This is static, so it outlives the fragment instance. It holds one document at a time, and a
     * second request replaces the first.
     */
    private static MonetizerOrderDocument pendingDocument;

    private PermissionHelper() {
    }

    static void downloadWithPermissionCheck(InvoicesDocumentsFragment target, MonetizerOrderDocument document) {
        if (PermissionUtils.hasDownloadPermission(target.requireContext())) {
            target.downloadDocument(document);
            return;
        }
        pendingDocument = document;
        if (target.shouldShowRequestPermissionRationale(PERMISSION_DOWNLOAD[0])) {
            target.requestPermission(new DownloadPermissionCallback() {
                @Override
                public void proceed() {
                    target.requestPermissions(PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
                }

                @Override
                public void cancel() {
                    target.showPermissionDeniedToast();
                }
            });
        } else {
            target.requestPermissions(PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
        }
    }

    static void onRequestPermissionsResult(InvoicesDocumentsFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_DOWNLOAD) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingDocument != null) {
                target.downloadDocument(pendingDocument);
            }
        } else if (!target.shouldShowRequestPermissionRationale(PERMISSION_DOWNLOAD[0])) {
            target.onPermissionDenied();
        } else {
            target.showPermissionDeniedToast();
        }
        // Cleared after every result for this request code, whether granted or not.
        pendingDocument = null;
    }
}
