package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syletia.panamera.app.buyers.location.entities.MapLocationPickerBundle
import com.syletia.panamera.app.seller.posting.activities.MapLocationPickerActivity
import di.AppComponent
import olx.com.autosposting.presentation.navigation.AutoPostingNavigation
import olx.com.delorean.view.notificationCenter.deeplink.DeepLinkActivity

/** The app's side of the booking screens' hand-overs, on the app's screens. */
class AutoPostingNavigator : AutoPostingNavigation {

    override fun openPostingFlow(context: Context, extras: Bundle?) {
        context.startActivity(ActivityRouter.getPostingIntent().apply { extras?.let { putExtras(it) } })
    }

    /** The picked place comes back to the booking screen as request 5520. */
    override fun navigateToMapLocationPickerActivity(activity: Activity, title: String, searchTitle: String, cta: String,
                                                     location: String?, latitude: Double, longitude: Double) {
        val bundle = MapLocationPickerBundle("autos_booking", 15, title, searchTitle, cta, true, latitude, longitude, location, false, null, null)
        activity.startActivityForResult(MapLocationPickerActivity.createIntent(activity, bundle, null), 5520)
    }

    /** The ad's page, through the deep-link router, which loads the ad; the screen that asked closes if told to. */
    override fun openAdDetail(activity: Activity, finishCurrent: Boolean, adId: String) {
        activity.startActivity(DeepLinkActivity.createIntent("olx://app/item/$adId"))
        if (finishCurrent) activity.finish()
    }

    override fun redirectToHomePage() {
        AppComponent.context.startActivity(ActivityRouter.homeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
