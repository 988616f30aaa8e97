package olx.com.autosposting.presentation.navigation

import android.app.Activity
import android.content.Context
import android.os.Bundle

/** Where the booking screens hand over to the app: the posting flow, the map location picker, the home and an ad's page. */
interface AutoPostingNavigation {
    fun openPostingFlow(context: Context, extras: Bundle?)
    fun navigateToMapLocationPickerActivity(activity: Activity, title: String, searchTitle: String, cta: String, location: String?, latitude: Double, longitude: Double)
    fun redirectToHomePage()
    fun openHome() = redirectToHomePage()
    fun openAdDetail(activity: Activity, finishCurrent: Boolean, adId: String)
}
