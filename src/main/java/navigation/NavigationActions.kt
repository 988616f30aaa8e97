package navigation

import android.content.Intent
import android.os.Bundle

/** The screens the home's tabs lead to. */
interface NavigationActions {
    fun openHome()

    fun openChat(inboxFilter: String, intent: Intent)

    fun openMyAds()

    fun openMyAccount()

    fun openLogin(bundle: Bundle?)

    fun openPosting()

    fun openRateUs()

    fun openWebView(url: String)
}
