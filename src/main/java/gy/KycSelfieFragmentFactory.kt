/*
 * Makes the selfie step as a plain KycStepFragment, whose arguments carry only its position, total
 * and step.
 */
package gy

import androidx.fragment.app.Fragment
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper

/** The selfie step of the KYC flow. */
object KycSelfieFragmentFactory {

    fun create(position: Int, total: Int, step: KycStepsWrapper, origin: String, adItem: AdItem?, flowType: String, resultCount: Int): Fragment =
        KycStepFragment.create(position, total, step)
}
