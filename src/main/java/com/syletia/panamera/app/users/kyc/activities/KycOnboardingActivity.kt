/*
 * Hosts the KYC onboarding flow as the view for KycOnboardingPresenter. The presenter calls back
 * to choose which step fragment to show and when to finish, and the activity swaps fragments and
 * sets the result. createIntent packs all launch parameters into one "extra_data" bundle, which
 * each step fragment receives as its arguments.
 */
package com.syletia.panamera.app.users.kyc.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import com.syletia.panamera.domain.users.kyc.presentation_contract.KycOnboardingContext
import com.syletia.panamera.domain.users.kyc.presentation_contract.KycOnboardingContract
import com.syletia.panamera.domain.users.kyc.presentation_impl.KycOnboardingPresenter
import g60.FullPropositionFragment
import gy.AnimationStepFragment

class KycOnboardingActivity : BaseActivity(), KycOnboardingContext, KycOnboardingContract.IView {

    /**
     * Created together with the activity, but it has no view until onCreate calls setView.
     */
    var presenter = KycOnboardingPresenter()

    /**
     * Finishing with RESULT_CANCELED lets the launching activity tell an abandoned flow apart from
     * finishResultOk.
     */
    override fun finishResultCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * The current step fragment is notified first, and then super.onBackPressed always runs. A
     * step therefore cannot stop the normal back navigation from here.
     */
    override fun onBackPressed() {
        val currentFragment: Fragment? = supportFragmentManager.findFragmentById(getFragmentContainerId())
        if (currentFragment is AnimationStepFragment) {
            currentFragment.onBackPressed()
        } else if (currentFragment is FullPropositionFragment) {
            currentFragment.onBackPressed()
        }
        super.onBackPressed()
    }

    override fun finishResultOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * setView comes before start so the presenter can call back into this view as soon as it
     * starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setView(this)
        initLayout()
        initToolbar()
        presenter.start()
    }

    override fun showAnimationStepFragment() =
        replaceFragment(AnimationStepFragment().apply { arguments = intent.getBundleExtra("extra_data") }, true)

    override fun showFullProposition() {
        replaceFragment(FullPropositionFragment().apply { arguments = intent.getBundleExtra("extra_data") }, true)
    }

    /**
     * Shows the same fragment and arguments as showAnimationStepFragment, but swaps it in through
     * the animated replace.
     */
    override fun slideAnimationStepFragment() =
        replaceFragmentAnimated(AnimationStepFragment().apply { arguments = intent.getBundleExtra("extra_data") }, true, 1, true)

    /**
     * Forwards completion of the full-proposition step to the presenter.
     */
    override fun fullPropositionComplete() {
        presenter.fullPropositionComplete()
    }

    companion object {
        /**
         * item and flowType may be null and are stored as they are. item goes into the bundle as a
         * Serializable.
         */
        fun createIntent(activity: Activity, item: AdItem?, origin: String, flowType: String?, resultCount: Int, fromDeeplink: Boolean): Intent {
            val bundle = Bundle().apply {
                putSerializable("itemDetailsAdExtra", item)
                putString("kyc_flow_origin", origin)
                putString("flow_type", flowType)
                putInt("result_count", resultCount)
                putBoolean("from_deeplink", fromDeeplink)
            }
            return Intent(activity, KycOnboardingActivity::class.java).putExtra("extra_data", bundle)
        }
    }
}
