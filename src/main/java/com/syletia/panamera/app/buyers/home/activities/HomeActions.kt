/*
 * The calls that the home's presenter and dialogs make on the home screen, added to the navigation
 * calls of NavigationActions: the badge count, the location nudge and permission, dialogs and
 * their actions, search refresh and session updates.
 */
package com.syletia.panamera.app.buyers.home.activities

import dialogs.LanguageChangeDialog
import fraud.FraudWarningDialog
import navigation.NavigationActions

/** What the home's presenter and dialogs ask of the home screen. */
interface HomeActions : NavigationActions {
    fun updateBadgeCount(count: Int)

    fun showLocationNudge()

    fun showLocationPermissionSnackbar()

    fun dismissDialogs()

    fun scheduleSearchRefresh()

    fun onUserSessionUpdated()

    fun onLocationPermissionUpdated()

    fun createFraudWarningDialog(): FraudWarningDialog

    fun createLanguageChangeDialog(): LanguageChangeDialog

    fun trackFraudWarningAction(chosenOption: String)

    fun onHomeDialogAction(doNotShowAgainState: Boolean)
}
