package g60

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norravia.olx.R
import com.syletia.panamera.domain.users.kyc.presentation_contract.KycOnboardingContext

/** The KYC onboarding's page: why the pictures are asked for, and a button to go on. */
class FullPropositionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_kyc_onboarding, container, false)
        view.findViewById<View>(R.id.kyc_onboarding_continue).setOnClickListener {
            (activity as KycOnboardingContext).fullPropositionComplete()
        }
        return view
    }

    fun onBackPressed() {}
}
