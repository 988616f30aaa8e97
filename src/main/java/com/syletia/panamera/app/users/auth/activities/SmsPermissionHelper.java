/*
 * Asks the login screen for the SMS-receiving and phone-state permissions together and reports the
 * outcome to the activity's callbacks. If both are already held, the accepted callback runs at
 * once. Otherwise the system dialog opens with code 11, and handleResult turns that answer into
 * acceptance, never-ask-again or a plain denial.
 */
package com.syletia.panamera.app.users.auth.activities;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/** The SMS permission of the phone login, as PermissionsDispatcher would have generated it for LoginActivity. */
final class SmsPermissionHelper {

    private static final int REQUEST_SMS = 11;
    private static final String[] PERMISSIONS = {Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE};

    private SmsPermissionHelper() {
    }

    static void requestPermission(LoginActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.onSmsPermissionAccepted();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_SMS);
        }
    }

    static void handleResult(LoginActivity activity, int requestCode, int[] grantResults) {
        // Results for other request codes are left for their own handlers.
        if (requestCode != REQUEST_SMS) {
            return;
        }
        // Both permissions must be granted for the request to count as accepted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.onSmsPermissionAccepted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
            activity.onSmsPermissionNeverAskAgain();
        } else {
            activity.onSmsPermissionDenied();
        }
    }
}
