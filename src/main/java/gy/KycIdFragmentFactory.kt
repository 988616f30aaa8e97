package gy

import androidx.fragment.app.Fragment
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper

/** An ID step (front or back) of the KYC flow. */
object KycIdFragmentFactory {

    fun create(position: Int, total: Int, step: KycStepsWrapper, origin: String, adItem: AdItem?, flowType: String, resultCount: Int): Fragment =
        KycStepFragment.create(position, total, step)
}
