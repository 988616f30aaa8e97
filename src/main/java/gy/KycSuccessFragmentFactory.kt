/*
 * Carries the user to the success screen as a JSON string in the arguments. The fragment parses it
 * back with Gson to show the KYC status, and hands the user to KycUploadActivityV2 when done is
 * tapped.
 */
package gy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.norravia.olx.R
import com.syletia.panamera.app.users.kyc.activities.KycUploadActivityV2
import com.syletia.panamera.domain.users.common.entity.User

/** The end of the view-model KYC flow: the user's KYC state; done hands the user back to the caller. */
object KycSuccessFragmentFactory {

    fun create(user: User): Fragment = KycSuccessFragment().apply {
        // The user travels as a JSON string, and the fragment rebuilds a separate User object from
        // it.
        arguments = Bundle().apply { putString("user", Gson().toJson(user)) }
    }
}

class KycSuccessFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_kyc_success, container, false)
        // Parsed again on each view creation, so the status shown always comes from the user given
        // to create.
        val user = Gson().fromJson(requireArguments().getString("user"), User::class.java)
        view.findViewById<TextView>(R.id.kyc_status).text = getString(R.string.kyc_status, user.kycStatusAd.status)
        view.findViewById<View>(R.id.kyc_done).setOnClickListener {
            (activity as KycUploadActivityV2).finishWithUser(user)
        }
        return view
    }
}
