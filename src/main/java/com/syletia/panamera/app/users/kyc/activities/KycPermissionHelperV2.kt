package com.syletia.panamera.app.users.kyc.activities

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The view-model KYC screen's camera permission, asked as PermissionsDispatcher's generated helper would ask it. */
object KycPermissionHelperV2 {

    private const val REQUEST_CAMERA = 7

    fun requestCameraPermission(activity: KycUploadActivityV2) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            activity.showFirstStep()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    /** Without the camera the flow can't go on: the user has cancelled it. */
    fun handlePermissionResult(activity: KycUploadActivityV2, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CAMERA) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activity.showFirstStep()
        } else {
            activity.finishWithCancelled()
        }
    }
}
