/*
 * Builds the account tab's rows once in onCreateView and decides which of them are visible in
 * onResume. Each row is a MyAccountItem that the item helper fills with an icon and a title and
 * wires to a click action. Each action starts its screen: login, identity check, credits and
 * billing, or settings. onCreateView never reads the session, so the rows only become correct
 * after the first onResume reads it. Because onResume runs every time the tab comes back into
 * view, the visibility also catches up after a login or logout finishes elsewhere.
 */
package account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norravia.olx.R
import com.syletia.panamera.app.monetization.payment.activities.CreditsAndBillingActivity
import com.syletia.panamera.app.users.auth.activities.LoginActivity
import com.syletia.panamera.app.users.kyc.activities.KycUploadActivity
import com.syletia.panamera.app.users.myAccount.activities.SettingsActivity
import com.syletia.panamera.app.users.myAccount.views.MyAccountItem
import di.AppComponent

/**
 * The bottom navigation's "my account" tab: a logged-out user logs in from here; a logged-in user goes on to the
 * identity check, credits and billing, and the settings.
 */
class MyAccountFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_my_account, container, false)
        item(view, R.id.my_account_login, R.drawable.ic_drawer_perfil, R.string.login) {
            startActivity(LoginActivity.createIntent())
        }
        item(view, R.id.my_account_kyc, R.drawable.green_check, R.string.my_account_kyc) {
            // The hosting activity launches the identity check, not this fragment, with
            // KYC_REQUEST as the request code and "my_account" as the source tag.
            KycUploadActivity.start(requireActivity(), KYC_REQUEST, null, "my_account", null, 0, false)
        }
        item(view, R.id.my_account_credits_billing, R.drawable.ic_drawer_wallet, R.string.my_account_invoices_billing) {
            startActivity(CreditsAndBillingActivity.createIntent())
        }
        item(view, R.id.my_account_settings, R.drawable.ic_drawer_seting, R.string.my_account_settings) {
            startActivity(SettingsActivity.createSettingsIntent())
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The rows follow the session, which a login or logout started from here changes.
        val logged = AppComponent.Instances.userSessionRepository().value.isUserLogged()
        val view = requireView()
        // Exactly one group is ever visible: the login row alone when logged out, or the other
        // three rows when logged in.
        view.findViewById<View>(R.id.my_account_login).visibility = if (logged) View.GONE else View.VISIBLE
        for (id in intArrayOf(R.id.my_account_kyc, R.id.my_account_credits_billing, R.id.my_account_settings)) {
            view.findViewById<View>(id).visibility = if (logged) View.VISIBLE else View.GONE
        }
    }

    /**
     * The id must name a MyAccountItem in fragment_my_account. open is only invoked on a tap, so
     * anything it reads, such as requireActivity(), is read at click time and not while the view
     * is being built.
     */
    private fun item(view: View, id: Int, icon: Int, title: Int, open: () -> Unit) {
        val item = view.findViewById<MyAccountItem>(id)
        item.setItem(icon, getString(title), null)
        item.setOnClickListener { open() }
    }

    private companion object {
        /**
         * Request code handed to KycUploadActivity.start so a result coming back can be told
         * apart.
         */
        const val KYC_REQUEST = 5
    }
}
