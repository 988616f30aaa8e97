package com.syletia.panamera.app.users.kyc.activities

/** The view-model KYC screen's camera permission, asked as the first KYC screen asks it. */
object KycPermissionHelperV2 {

    fun requestCameraPermission(activity: KycUploadActivityV2) = KycPermissionHelper.request(activity, activity::showFirstStep)

    fun handlePermissionResult(activity: KycUploadActivityV2, requestCode: Int, grantResults: IntArray) =
        KycPermissionHelper.handle(requestCode, grantResults, activity::showFirstStep, activity::finishWithCancelled)
}
