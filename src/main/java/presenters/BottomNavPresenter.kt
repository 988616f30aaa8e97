/*
 * Turns the home screen's tab and button events into calls on its HomeActions view, and remembers
 * the selected tab. Chat and the ads list open directly for a logged-in user. Otherwise login
 * opens with the deeplink bundle tagged with a "nav_action" that names the tab asked for. While
 * started, each resume offers a location nudge if no city is set and the nudge has not been turned
 * off.
 */
package presenters

import android.content.Intent
import android.os.Bundle
import com.syletia.panamera.app.buyers.home.activities.HomeActions
import helpers.UserIdentity
import olx.com.delorean.data.repository.datasource.FeatureToggleDeviceStorage
import olx.com.delorean.domain.repository.UserSessionRepository

/**
 * The home's tabs: the feed for everyone; chat and my ads for a logged-in user (others log in first, and the
 * login returns to the tab they asked for); my account and selling. Asks for the location when the user has none.
 */
class BottomNavPresenter(
    private val userSessionRepository: UserSessionRepository,
    private val featureToggleDeviceStorage: FeatureToggleDeviceStorage,
) {
    /**
     * Must be set before any call that reaches the view (stop, onViewResumed and the tab actions);
     * until then the unset lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var view: HomeActions
    private var started = false
    var selectedTab = "home"
        private set

    fun setView(view: HomeActions) {
        this.view = view
    }

    fun start() {
        started = true
    }

    fun stop() {
        started = false
        view.dismissDialogs()
    }

    fun onViewResumed() {
        view.onUserSessionUpdated()
        // Between stop and the next start the flag is false, so a resume in that window shows no
        // nudge.
        if (started && UserIdentity.getCityId() == null && !featureToggleDeviceStorage.isHomeNudgeDisabled()) {
            view.showLocationNudge()
        }
    }

    fun onTabSelected(tab: String) {
        selectedTab = tab
    }

    fun onSearchSelected() {
        onTabSelected("home")
        view.openHome()
    }

    fun onChatSelected(deeplinkParams: Bundle?, inboxFilter: String, intent: Intent) {
        if (userSessionRepository.isUserLogged()) {
            view.openChat(inboxFilter, intent)
        } else {
            view.openLogin(withNavAction(deeplinkParams, "chat"))
        }
    }

    fun onFavouritesSelected(deeplinkParams: Bundle?) {
        if (userSessionRepository.isUserLogged()) {
            view.openMyAds()
        } else {
            view.openLogin(withNavAction(deeplinkParams, "items"))
        }
    }

    fun onProfileSelected(deeplinkParams: Bundle?) {
        view.openMyAccount()
    }

    fun onSellClicked() {
        view.openPosting()
    }

    fun onHomeVisible() {
        onTabSelected("home")
    }

    fun onRefresh() {
        view.scheduleSearchRefresh()
    }

    fun onLocationAvailable() {
        view.dismissDialogs()
        view.onLocationPermissionUpdated()
    }

    fun saveHomeNudge(doNotShowAgain: Boolean) {
        featureToggleDeviceStorage.setHomeNudgeDisabled(doNotShowAgain)
    }

    private fun withNavAction(deeplinkParams: Bundle?, navAction: String): Bundle {
        // A bundle that is passed in is changed in place, so the caller's own reference also
        // carries "nav_action"; for null a new bundle is made.
        val params = deeplinkParams ?: Bundle()
        params.putString("nav_action", navAction)
        return params
    }
}
