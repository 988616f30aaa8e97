/*
 * Runs the same identity upload flow as KycUploadActivity, but uses a Hilt-injected tracking
 * service and a KycUploadViewModel whose two LiveData streams it observes. onCreate reads the
 * "extra_data" launch bundle and then asks the view model whether onboarding is needed. Navigation
 * events either open onboarding under request code 98 or request the camera permission, and an OK
 * onboarding result loads the steps. State events show progress, forward failures to the current
 * fragment, or show the next step or the success fragment. Success is tracked when its fragment
 * appears, while result code 100 is set only by finishWithUser.
 */
package com.syletia.panamera.app.users.kyc.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.syletia.panamera.app.users.kyc.viewModels.KycUploadViewModel
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import com.syletia.panamera.domain.users.common.entity.User
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper
import com.syletia.panamera.domain.users.kyc.tracking.KycTrackingService

import dagger.hilt.android.AndroidEntryPoint

import gy.KycBackHandlerFragment
import gy.KycResultFragment
import gy.KycRetryFragment
import gy.KycSuccessFragmentFactory

import javax.inject.Inject

import ky.BaseFieldView
import ky.KycFailure
import ky.KycStepAction
import ky.KycStepResult

@AndroidEntryPoint
class KycUploadActivityV2 : Hilt_KycUploadActivityV2() {
    /**
     * Launch values are read in onCreate and keep these defaults when the bundle is absent; they
     * feed the step fragments, tracking and onboarding.
     */
    private var kycFlowOrigin = ""
    private var flowType = ""
    private var adItem: AdItem? = null
    private var resultCount = 0
    private var fromDeeplink = false

    @Inject
    lateinit var trackingService: KycTrackingService

    /**
     * Assigned in onCreate before observeViewModel runs; as a lateinit field, reading it earlier
     * would throw.
     */
    private lateinit var viewModel: KycUploadViewModel

    /**
     * Loaded leads to a camera permission request and Onboarding opens the onboarding screen; any
     * other event is ignored.
     */
    private fun onNavigationEvent(activity: KycUploadActivityV2, event: BaseFieldView) {
        when (event) {
            is BaseFieldView.Loaded -> {
                KycPermissionHelperV2.requestCameraPermission(activity)
            }
            is BaseFieldView.Onboarding -> activity.openKycOnboarding()
            else -> {
            }
        }
    }

    /**
     * Success carries a KycStepResult, which onKycResult turns into the next step or the
     * completion screen.
     */
    private fun onUiStateEvent(activity: KycUploadActivityV2, event: KycStepAction) {
        when (event) {
            is KycStepAction.Loading -> activity.showProgress()
            is KycStepAction.Failure -> activity.showFailureState(event.state)
            is KycStepAction.Success -> activity.onKycResult(event.result)
        }
    }

    /**
     * Only API failures are tracked as "failed_api", but every failure is passed to the top
     * fragment. With an empty back stack, the fragment in the container is used instead.
     */
    private fun showFailureState(state: KycFailure) {
        dismissProgress()
        if (state is KycFailure.Api) {
            notifyKycFailed()
        }

        // Forward the failure to the fragment on top of the back stack
        val entryCount = supportFragmentManager.backStackEntryCount

        // The back-stack entry name is used as a fragment tag, so the fragment is found only if it
        // was added under a tag equal to that name. A null result matches neither branch below,
        // and the failure is then not forwarded.
        val currentFragment = if (entryCount > 0) {
            supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(entryCount - 1).name)
        } else {
            supportFragmentManager.findFragmentById(fragmentContainerId())
        }

        when (currentFragment) {
            is KycRetryFragment -> currentFragment.showFailure(state)
            is KycResultFragment -> currentFragment.showFailure(state)
        }
    }

    private fun showSuccessFragment(result: User) {
        dismissProgress()
        // The activity stays open at this point; the 100 result carrying the user is set only when
        // finishWithUser is called.
        val fragment = KycSuccessFragmentFactory.create(result)
        replaceFragment(fragment, true, 1, true)
    }

    private fun showStepFragment(result: KycStepsWrapper) {
        dismissProgress()
        // getNextStep receives the wrapper that just arrived, and resultCount is passed as the
        // position argument.
        val fragment = viewModel.getStepFragment(
            kycStepWrapper = viewModel.getNextStep(result),
            origin = kycFlowOrigin,
            adItem = adItem,
            flowType = flowType,
            position = resultCount
        )
        replaceFragment(fragment, true, 1, true)
    }

    private fun notifyKycSuccessful(result: User) {
        // The fragment is shown before tracking, and tracking uses the user's kycStatusAd status
        // as the outcome label.
        showSuccessFragment(result)
        trackingService.trackKycComplete(
            kycFlowOrigin,
            result.kycStatusAd.status,
            adItem,
            flowType,
            resultCount
        )
    }

    private fun onKycResult(result: KycStepResult) {
        when (result) {
            is KycStepResult.Current -> showStepFragment(result.wrapper)
            is KycStepResult.Completed -> notifyKycSuccessful(result.user)
            else -> {
            }
        }
    }

    private fun observeViewModel() {
        val activity = this
        // Both observers are bound to this activity's lifecycle, so LiveData stops delivering to
        // them once the activity is destroyed.
        viewModel.navigationLiveData.observe(this) { event ->
            onNavigationEvent(activity, event)
        }

        viewModel.stateLiveData.observe(this) { event ->
            onUiStateEvent(activity, event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 98: onboarding screen request
        if (requestCode == 98) {
            // Only an OK onboarding result loads the steps. Cancel ends the screen, and any other
            // code is ignored.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    viewModel.loadKycSteps()
                }
                Activity.RESULT_CANCELED -> {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(fragmentContainerId())
        // The container fragment is notified first, but super always runs afterwards, so the
        // fragment cannot block going back.
        if (fragment is KycBackHandlerFragment) {
            fragment.onBackPressed()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extraData: Bundle? = intent.getBundleExtra("extra_data")
        extraData?.let { intentExta ->
            kycFlowOrigin = intentExta.getString("kyc_flow_origin", "")
            adItem = intentExta.getSerializable("itemDetailsAdExtra") as AdItem?
            flowType = intentExta.getString("flow_type") ?: ""
            resultCount = intentExta.getInt("result_count")
            fromDeeplink = intentExta.getBoolean("from_deeplink")
        }

        setupToolbar()
        setupDialogs()
        setNavigationEnabled(false)

        // The view model must exist before observing, and the observers are attached before
        // checkOnboardingScreen is called.
        viewModel = ViewModelProvider(this)[KycUploadViewModel::class.java]
        observeViewModel()
        viewModel.checkOnboardingScreen()
    }

    fun finishWithCancelled() {
        // Uses the same 103 code that KycUploadActivity sets for its cancelled finish.
        setResult(103)
        finish()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        KycPermissionHelperV2.handlePermissionResult(this, requestCode, grantResults)
    }

    fun finishWithUser(user: User) {
        val resultIntent = Intent()
        // Returns the user as Gson JSON under "userData" with code 100, the same result contract
        // as KycUploadActivity.
        resultIntent.putExtra("userData", Gson().toJson(user, User::class.java))
        setResult(100, resultIntent)
        finish()
    }

    private fun openKycOnboarding() {
        startActivityForResult(KycOnboardingActivity.createIntent(this, adItem, kycFlowOrigin, flowType, resultCount, fromDeeplink), 98)
    }

    private fun notifyKycFailed() {
        // Tracking only: unlike KycUploadActivity, this neither sets a result nor finishes, so the
        // screen stays open after an API failure.
        trackingService.trackKycComplete(
            kycFlowOrigin,
            "failed_api",
            adItem,
            flowType,
            resultCount
        )
    }

    fun showFirstStep() {
        // Uses the no-argument getNextStep, unlike showStepFragment, and shows the fragment with
        // showFragment rather than replaceFragment.
        showFragment(
            viewModel.getStepFragment(
                kycStepWrapper = viewModel.getNextStep(),
                origin = kycFlowOrigin,
                adItem = adItem,
                flowType = flowType,
                position = resultCount
            ),
            true,
            true
        )
    }

    companion object {

        /**
         * Uses the same bundle keys and launch contract as KycUploadActivity.start, but targets
         * this class.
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
            val intent = Intent(activity, KycUploadActivityV2::class.java)
            intent.putExtra("extra_data", bundle)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
