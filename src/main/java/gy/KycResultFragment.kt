package gy

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper
import gy.KycStepFragment.Companion.withStep

/** The view-model KYC flow's selfie step (and any step but the ID's). */
class KycResultFragment : KycStepFragment() {

    companion object {
        fun create(total: Int, remaining: Int, step: KycStepsWrapper, origin: String, adItem: AdItem?, flowType: String, position: Int) =
            KycResultFragment().withStep(total - remaining, total, step)
    }
}
