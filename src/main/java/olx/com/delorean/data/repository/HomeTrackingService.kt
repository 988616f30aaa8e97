/*
 * Turns the home's actions and its location, language and fraud-warning screens' actions into
 * named events with their parameters, and sends each through the wrapped TrackingService. The
 * other TrackingService members go straight to that service. Every event also carries the origin
 * stored for each flow, which stays until that flow is set again. It carries at most one
 * experiment variant, which goes with the next event only and is then dropped. Setting an origin
 * or a variant sends nothing by itself.
 */
package olx.com.delorean.data.repository

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import com.syletia.panamera.domain.buyers.listings.repository.ListingsTrackingService
import com.syletia.panamera.domain.common.tracking.repository.AppStartupTrackingService
import com.syletia.panamera.domain.common.tracking.repository.PlatformTrackingService
import com.syletia.panamera.domain.common.tracking.repository.TrackingContextParams
import com.syletia.panamera.domain.common.tracking.repository.TrackingContextRepository
import com.syletia.panamera.domain.common.tracking.repository.TrackingService
import com.syletia.panamera.domain.users.profile.tracking.ProfileTrackingService

/**
 * The home's analytics, each an event handed to the app's tracking service, and the tracking context: where the
 * reply and posting flows now tracked started, sent along with the flows' events.
 */
class HomeTrackingService(private val tracking: TrackingService) :
    TrackingService by tracking,
    AppStartupTrackingService,
    PlatformTrackingService,
    ProfileTrackingService,
    ListingsTrackingService,
    TrackingContextRepository {
    /**
     * One origin per flow; setting the same flow again replaces its value.
     */
    private val origins = HashMap<TrackingContextParams.Origin, String>()
    /**
     * Pending for a single event; event clears it right after reading it.
     */
    private var experimentVariant: String? = null

    /**
     * Builds the event's map from params, where a repeated key keeps its last value. It adds each
     * stored origin under "origin_" plus its flow's name, so it can't clash with an "origin"
     * param, and the pending variant under "experiment_variant". For example, after
     * setOriginReplyFlow("home") and setSingleEventExperimentVariant("b"), two calls of
     * myAccountShow both send the reply origin but send "b" only the first time.
     */
    private fun event(name: String, vararg params: Pair<String, Any>) {
        val values = HashMap<String, Any>(mapOf(*params))
        origins.forEach { (flow, origin) -> values["origin_" + flow.name] = origin }
        experimentVariant?.let { values["experiment_variant"] = it }
        experimentVariant = null
        tracking.trackEvent(name, values)
    }

    override fun setOriginValue(origin: TrackingContextParams.Origin, value: String) {
        origins[origin] = value
    }

    override fun setListingStatusFlow() = event("listing_status_flow")

    override fun setOriginReplyFlow(origin: String) = setOriginValue(TrackingContextParams.Origin.ReplyFlow, origin)

    override fun setOriginPostingFlow(origin: String) = setOriginValue(TrackingContextParams.Origin.PostingFlow, origin)

    override fun setSingleEventExperimentVariant(variant: String) {
        experimentVariant = variant
    }

    override fun postingTapPost(postId: String) = event("posting_tap_post", "post_id" to postId)

    override fun myAccountShow() = event("my_account_show")

    override fun locationShow(type: String, origin: String) = event("location_show", "type" to type, "origin" to origin)

    override fun locationShowWithGpsStatus(type: String, origin: String, gpsEnabled: Boolean) =
        event("location_show", "type" to type, "origin" to origin, "gps" to gpsEnabled)

    override fun locationAction(type: String, action: String, origin: String) =
        event("location_action", "type" to type, "action" to action, "origin" to origin)

    override fun locationActionWithGpsStatus(type: String, action: String, origin: String, gpsEnabled: Boolean) =
        event("location_action", "type" to type, "action" to action, "origin" to origin, "gps" to gpsEnabled)

    override fun locationPermissionView(origin: String) = event("location_permission_view", "origin" to origin)

    override fun locationPermissionComplete(origin: String, choice: String) =
        event("location_permission_complete", "origin" to origin, "choice" to choice)

    /**
     * Sends the same location_permission_complete event as locationPermissionComplete.
     */
    override fun locationPermissionCompleteUsingApp(origin: String, choice: String) = locationPermissionComplete(origin, choice)

    override fun trackLanguageUpdated(origin: String, locale: String) = event("language_updated", "origin" to origin, "locale" to locale)

    override fun pushLanguageUpdateOnCT(locale: String) = event("language_update_push", "locale" to locale)

    override fun trackFraudWarningDialogShown(type: String, origin: String) =
        event("fraud_warning_shown", "type" to type, "origin" to origin)

    override fun trackFraudWarningDialogAction(type: String, chosenOption: String, origin: String) =
        event("fraud_warning_action", "type" to type, "option" to chosenOption, "origin" to origin)

    /**
     * A null selectFrom is sent as the text "null", since Kotlin's toString on a null receiver
     * returns that.
     */
    fun itemIntentChat(ad: AdItem, selectFrom: String?) =
        event("item_intent_chat", "item_id" to ad.id, "select_from" to selectFrom.toString())
}
