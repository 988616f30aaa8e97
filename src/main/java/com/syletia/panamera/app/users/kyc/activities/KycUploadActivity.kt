/*
 * Runs a step-by-step identity upload flow as the view half of a presenter contract. The presenter
 * from UsersModule drives it through showInitialFragment, showNextKycFragment, showRetryPopup,
 * askForCameraPermission and the notify callbacks, and step fragments call back in through
 * openNextKycStep and uploadImageBatch. Launch details arrive in an "extra_data" bundle built by
 * start and are read in onCreate before the presenter is attached and started. An onboarding
 * screen may open first under request code 98: its OK result starts the flow and its cancel result
 * ends this screen. Each outcome finishes with its own result code: 100 with the user as JSON, or
 * 101, 102 or 103.
 */
package com.syletia.panamera.app.users.kyc.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.norravia.olx.R
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import com.syletia.panamera.domain.users.common.entity.User
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper
import com.syletia.panamera.domain.users.kyc.entity.KycStep
import com.syletia.panamera.domain.users.kyc.presentation_contract.KycContract
import com.syletia.panamera.domain.users.kyc.presentation_impl.KycUploadPresenter
import com.syletia.panamera.domain.users.kyc.tracking.KycTrackingService

import gy.KycIdFragmentFactory
import gy.KycSelfieFragmentFactory
import gy.KycStepFragment

import di.UsersModule

import j60.LoaderUseCase

class KycUploadActivity : KycBaseActivity(), KycContract.IView {
    /**
     * Launch values are copied from the "extra_data" bundle in onCreate and keep these defaults
     * when the bundle is absent; they are passed unchanged to every step fragment, every tracking
     * call and the onboarding screen.
     */
    private var kycFlowOrigin = ""
    private var flowType = ""
    private var adItem: AdItem? = null
    private var resultCount = 0
    private var fromDeeplink = false

    /**
     * Built when the activity is constructed, but it only receives this view through setView in
     * onCreate, just before start.
     */
    var presenter: KycUploadPresenter = UsersModule.kycUploadPresenter()

    var trackingService: KycTrackingService = UsersModule.kycTrackingService()

    /**
     * Chooses a factory by step kind: ID_FRONT and ID_BACK go to the ID factory, while SELFIE and
     * every other step go to the selfie factory. Position and total come from the presenter, and
     * the remaining arguments are this screen's launch values.
     */
    private fun createStepFragment(step: KycStepsWrapper, position: Int, total: Int): Fragment {
        return when (step.getStep()) {
            KycStep.SELFIE -> {
                KycSelfieFragmentFactory.create(
                    position,
                    total,
                    step,
                    kycFlowOrigin,
                    adItem,
                    flowType,
                    resultCount
                )
            }
            KycStep.ID_FRONT, KycStep.ID_BACK -> {
                KycIdFragmentFactory.create(
                    position,
                    total,
                    step,
                    kycFlowOrigin,
                    adItem,
                    flowType,
                    resultCount
                )
            }
            else -> {
                KycSelfieFragmentFactory.create(
                    position,
                    total,
                    step,
                    kycFlowOrigin,
                    adItem,
                    flowType,
                    resultCount
                )
            }
        }
    }

    /**
     * These entry points for step fragments only forward to the presenter, which answers through
     * the view callbacks below.
     */
    fun openNextKycStep(currentKycStepWrapper: KycStepsWrapper) {
        presenter.openNextStep(currentKycStepWrapper)
    }

    fun uploadImageBatch(imagePath: String, kycStepWrapper: KycStepsWrapper) {
        presenter.batchForUploading(imagePath, kycStepWrapper)
    }

    /**
     * Ends with result code 103 and no data intent, separate from the 100, 101 and 102 codes set
     * by the presenter callbacks.
     */
    fun finishWithCancelled() {
        setResult(103)
        finish()
    }

    /**
     * After the base class shows the fragment, this keeps the toolbar back button in step with the
     * showBack flag.
     */
    override fun showFragment(fragment: Fragment, showBack: Boolean, dialogHandler: Boolean) {
        super.showFragment(fragment, showBack, dialogHandler)
        if (showBack) {
            showBackButton()
        } else {
            hideBackButton()
        }
    }

    /**
     * The failure is tracked as "failed_api" and the screen then ends with code 101;
     * notifyKycFailedInternal below follows the same pattern with "failed_android" and 102.
     */
    override fun notifyKycFailed() {
        trackingService.trackKycComplete(
            kycFlowOrigin,
            "failed_api",
            adItem,
            flowType,
            resultCount
        )
        setResult(101)
        finish()
    }

    override fun notifyKycFailedInternal() {
        trackingService.trackKycComplete(
            kycFlowOrigin,
            "failed_android",
            adItem,
            flowType,
            resultCount
        )
        setResult(102)
        finish()
    }

    /**
     * Serializes the user with Gson into the "userData" extra so the caller gets it back with code
     * 100. The tracked outcome is the user's kycStatusAd status rather than a fixed failure label.
     */
    override fun notifyKycSuccessful(user: User) {
        val resultIntent = Intent()
        resultIntent.putExtra("userData", Gson().toJson(user, User::class.java))

        trackingService.trackKycComplete(
            kycFlowOrigin,
            user.kycStatusAd.status,
            adItem,
            flowType,
            resultCount
        )

        setResult(100, resultIntent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 98: onboarding screen request
        if (requestCode == 98) {
            // Any other result code from onboarding is ignored and leaves this screen open.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    presenter.startKycFlow()
                }
                Activity.RESULT_CANCELED -> {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    /**
     * The container fragment is only notified. super.onBackPressed always runs afterwards, so a
     * step fragment cannot stop the back navigation.
     */
    override fun onBackPressed() {
        val fragment =
            supportFragmentManager.findFragmentById(fragmentContainerId())
        if (fragment is KycStepFragment) {
            fragment.onBackPressed()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the bundle is missing, every launch field keeps its default. A flow_type stored as
        // null by start becomes an empty string here.
        val extraData: Bundle? = intent.getBundleExtra("extra_data")
        extraData?.let { intentExta ->
            kycFlowOrigin = intentExta.getString("kyc_flow_origin", "")
            adItem = intentExta.getSerializable("itemDetailsAdExtra") as AdItem?
            flowType = intentExta.getString("flow_type") ?: ""
            resultCount = intentExta.getInt("result_count")
            fromDeeplink = intentExta.getBoolean("from_deeplink")
        }

        setupToolbar()
        setNavigationEnabled(false)
        // The view is set and the launch fields are filled before start, so callbacks made during
        // start already find both in place.
        presenter.setView(this)
        presenter.start()
    }

    override fun onDestroy() {
        // Presenter cleanup runs before the base teardown; onStop below uses the same order with
        // presenter.stop.
        presenter.onDestroy()
        super.onDestroy()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Grant results go back to the helper that issued the request in askForCameraPermission.
        KycPermissionHelper.handlePermissionResult(this, requestCode, grantResults)
    }

    override fun onStop() {
        presenter.stop()
        super.onStop()
    }

    override fun showInitialFragment(
        kycStepWrapper: KycStepsWrapper,
        position: Int,
        total: Int
    ) {
        // The first step is shown with the back button and dialog handling enabled, while later
        // steps go through replaceFragment in showNextKycFragment.
        showFragment(createStepFragment(kycStepWrapper, position, total), true, true)
    }

    override fun showKycOnboarding() {
        startActivityForResult(KycOnboardingActivity.createIntent(this, adItem, kycFlowOrigin, flowType, resultCount, fromDeeplink), 98)
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        dismissProgress()
    }

    override fun showNextKycFragment(
        kycStepWrapper: KycStepsWrapper,
        position: Int,
        total: Int
    ) {
        replaceFragment(createStepFragment(kycStepWrapper, position, total), true, 1, true)
    }

    private fun onRetryCancelClick(
        activity: KycUploadActivity,
        code: KycUploadPresenter.Failure,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        activity.presenter.onRetryCancelled(code)
    }

    private fun onRetryConfirmClick(
        activity: KycUploadActivity,
        code: KycUploadPresenter.Failure,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        activity.presenter.onRetryConfirmed(code)
    }

    private fun onRetryDismissed(
        activity: KycUploadActivity,
        code: KycUploadPresenter.Failure,
        dialog: DialogInterface
    ) {
        activity.presenter.onRetryCancelled(code)
    }

    private fun onRetryNegativeClick(
        activity: KycUploadActivity,
        code: KycUploadPresenter.Failure,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        activity.presenter.onRetryCancelled(code)
    }

    /**
     * The positive button maps to onRetryConfirmed. The negative button, the neutral listener and
     * the dismiss listener all report onRetryCancelled. Each passes the same failure code the
     * presenter supplied.
     */
    override fun showRetryPopup(code: KycUploadPresenter.Failure) {
        LoaderUseCase.Builder()
            .setTitle(resources.getString(R.string.kyc_retry_dialog_title))
            .setDescription(resources.getString(R.string.kyc_retry_dialog_description))
            .setPositiveText(resources.getString(R.string.kyc_retry_dialog_positive_action_text))
            .setNegativeText(resources.getString(R.string.kyc_retry_dialog_negative_action_text))
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setPositiveListener(
                DialogInterface.OnClickListener { dialog, which ->
                    onRetryConfirmClick(
                        this,
                        code,
                        dialog,
                        which
                    )
                })
            .setNegativeListener(
                DialogInterface.OnClickListener { dialog, which ->
                    onRetryCancelClick(
                        this,
                        code,
                        dialog,
                        which
                    )
                })
            .setNeutralListener(
                DialogInterface.OnClickListener { dialog, which ->
                    onRetryNegativeClick(
                        this,
                        code,
                        dialog,
                        which
                    )
                })
            .setDismissListener(DialogInterface.OnDismissListener { dialog ->
                onRetryDismissed(
                    this,
                    code,
                    dialog
                )
            })
            .setContext(this)
            .show()
    }

    override fun askForCameraPermission() {
        KycPermissionHelper.requestCameraPermission(this)
    }

    fun onCameraPermissionAccepted(){
        // Forwards a granted camera permission to the presenter.
        presenter.cameraPermissionAccepted()
    }

    companion object {

        /**
         * Packs the launch values into the "extra_data" bundle under the keys onCreate reads, then
         * starts this screen for a result with the caller's request code. The outcome codes return
         * to that caller's onActivityResult.
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            adItem: AdItem?,
            origin : String,
            flowType: String?,
            resultCount: Int,
            fromDeeplink: Boolean
        ) {
            val bundle = Bundle()
            bundle.putSerializable("itemDetailsAdExtra", adItem)
            bundle.putString("kyc_flow_origin", origin)
            bundle.putString("flow_type", flowType)
            bundle.putInt("result_count", resultCount)
            bundle.putBoolean("from_deeplink", fromDeeplink)
            val intent = Intent(activity, KycUploadActivity::class.java)
            intent.putExtra("extra_data", bundle)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
