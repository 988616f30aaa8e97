/*
 * Checks and requests the camera permission for the KYC upload screens under one request code, 7.
 * request calls the grant callback at once when the camera is already allowed, and otherwise opens
 * the system dialog. The activity must then pass its result to handle, which ignores other codes
 * and calls either the granted or the cancelled callback.
 */
package com.syletia.panamera.app.users.kyc.activities

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The KYC upload's camera permission, asked as PermissionsDispatcher's generated helper would ask it. */
object KycPermissionHelper {

    private const val REQUEST_CAMERA = 7

    fun requestCameraPermission(activity: KycUploadActivity) = request(activity, activity::onCameraPermissionAccepted)

    fun handlePermissionResult(activity: KycUploadActivity, requestCode: Int, grantResults: IntArray) =
        handle(requestCode, grantResults, activity::onCameraPermissionAccepted, activity::finishWithCancelled)

    internal fun request(activity: Activity, onGranted: () -> Unit) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    /** Without the camera the flow can't go on: the user has cancelled it. */
    internal fun handle(requestCode: Int, grantResults: IntArray, onGranted: () -> Unit, onCancelled: () -> Unit) {
        if (requestCode != REQUEST_CAMERA) return
        // Only the first result is checked, since only one permission is asked for; an empty
        // array, as when the request is interrupted, counts as cancelled.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            onCancelled()
        }
    }
}
