/*
 * Runs the sell-instantly booking and posting flow. On creation it gets the shared parent view
 * model, copies the launch extras into it, and chooses the navigation graph's start destination
 * from the flow kind and an optional "landing_screen" extra. It then asks for the flow's config.
 * Results from other activities are stored in the view model when they come from the location
 * picker, then passed on to the visible nav-host children. On destruction it reads the saved
 * booking draft and either schedules a delayed reminder notification, with a tracking event, or
 * cancels any pending reminder work.
 */
package olx.com.autosposting.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import dagger.hilt.android.AndroidEntryPoint
import di.ViewModelFactory
import javax.inject.Inject
import notification.NotificationWorkerUtil
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationDetailsEntity
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationEntity
import olx.com.autosposting.presentation.common.viewmodel.AutoBookingConfigViewModel
import olx.com.autosposting.presentation.common.viewmodel.AutosPostingParentViewModel
import olx.com.autosposting.presentation.common.viewmodel.intents.AutoBookingConfigViewIntent
import olx.com.autosposting.utility.AutoPostingUtils
import repository.AutosConfigRepository
import repository.BookingDraftRepository
import resources.ActionIds
import resources.LayoutIds
import resources.NavigationIds
import tracking.TrackingHelper
import tracking.TrackingService2

@AndroidEntryPoint
class AutosBookingActivity : Hilt_AutosBookingActivity() {

    /**
     * This is assigned in initViewModel. onCreate calls that before retrieveIntentData, and any
     * read before then throws UninitializedPropertyAccessException.
     */
    lateinit var parentVM: AutosPostingParentViewModel

    @Inject
    lateinit var trackingService: TrackingService2

    @Inject
    lateinit var trackingHelper: TrackingHelper

    @Inject
    lateinit var notificationWorkerUtil: NotificationWorkerUtil

    @Inject
    lateinit var autosConfigRepository: AutosConfigRepository

    @Inject
    lateinit var bookingDraftRepository: BookingDraftRepository

    /**
     * When true, shouldSchedulePush returns false, so onDestroy cancels the reminder work instead
     * of scheduling it.
     */
    var skipBookingCheck = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the location selection
        if (requestCode == 11061 && resultCode == Activity.RESULT_OK) {
            // A missing extra, or missing data, becomes the text "null", because toString on a
            // null value returns that string.
            val locationId = data?.extras?.get("locationId").toString()
            val lat = data?.extras?.get("lat").toString()
            val lon = data?.extras?.get("lon").toString()
            val locationName = data?.extras?.get("location_name").toString()
            val locationDetailsEntity = InspectionLocationDetailsEntity(locationId, lat, lon)
            val locationEntity = InspectionLocationEntity(locationName, "")
            parentVM.setInspectionLocation(locationDetailsEntity, locationEntity)
        }
        // The cast throws if the nav host is not found. The forwarding below runs for every
        // request code, not only for the location result.
        val navHostFragment: NavHostFragment = supportFragmentManager.findFragmentById(
            ActionIds.navHostFragment
        ) as NavHostFragment
        val fragments = navHostFragment.childFragmentManager.fragments
        for (fragment in fragments) {
            // Only children that are both added and visible receive the result; hidden or detached
            // fragments are skipped.
            if (fragment.isAdded && fragment.isVisible)
                fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * setContentView must come first so that the nav host fragment exists before
     * navigateToLandingScreen looks it up, and parentVM must be set before retrieveIntentData uses
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityAutosBooking)
        initViewModel()
        retrieveIntentData(intent)
        // The flow's settings (the reminder's texts and delay, the booking's contacts) are asked for as it starts.
        ViewModelProvider(this, ViewModelFactory(defaultViewModelProviderFactory))[AutoBookingConfigViewModel::class.java]
            .processEvent(AutoBookingConfigViewIntent.ViewEvent.FetchAutoBookingConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        androidx.navigation.ActivityNavigator.applyPopAnimationsToPendingTransition(this)
        // This runs on every destroy, including destroys caused by configuration changes, so the
        // reminder is rescheduled or cancelled each time.
        scheduleOrCancelPush()
    }

    private fun retrieveIntentData(intent: Intent) {
        val iParam = intent.extras
        // Without extras, nothing is copied into the view model and setGraph is never called here.
        if (iParam != null) {
            parentVM.setSource(iParam.getString("source"))
            val landingScreen = intent.getStringExtra("landing_screen")
            // A booking flow, or a known booking id, defaults to "booking_detail", and any landing
            // screen is honoured. Other flows use the landing screen only if supportsLandingScreen
            // holds. For example, with landing "auction" but none of the four flow flags set, the
            // flow still starts at "attribute_form".
            if (isBookingFlow() || hasBookingId()) {
                parentVM.initBookingFlow()
                if (landingScreen.isNullOrEmpty()) {
                    navigateToLandingScreen("booking_detail")
                } else {
                    navigateToLandingScreen(landingScreen)
                }
            } else {
                populateViewModel(iParam)
                if (supportsLandingScreen() && !landingScreen.isNullOrEmpty()) {
                    navigateToLandingScreen(landingScreen)
                } else {
                    navigateToLandingScreen("attribute_form")
                }
            }
        }
    }

    private fun navigateToLandingScreen(landingScreen: String) {
        val navHostFragment =
            supportFragmentManager.findFragmentById(ActionIds.navHostFragment) as NavHostFragment
        val inflater = navHostFragment.navController.navInflater
        val navGraph = inflater.inflate(NavigationIds.sellInstantlyNavigation)
        val navController = navHostFragment.navController

        // Unknown names, including "attribute_form", fall through to the attribute form
        // destination.
        when (landingScreen) {
            "lead_tracker" -> navGraph.setStartDestination(ActionIds.leadTracker)
            "auction" -> navGraph.setStartDestination(ActionIds.auction)
            "price_prediction" -> navGraph.setStartDestination(ActionIds.pricePrediction)
            "center_list" -> navGraph.setStartDestination(ActionIds.centerList)
            "booking_detail" -> navGraph.setStartDestination(ActionIds.bookingDetail)
            else -> {
                navGraph.setStartDestination(ActionIds.attributeForm)
            }
        }
        // The start destination must be set before setGraph; once the graph is installed, it has
        // already navigated to its start.
        navController.setGraph(navGraph)
    }

    private fun isInspectionFlow() = parentVM.isInspectionFlow()

    private fun isAuctionFlow() = parentVM.isAuctionFlow()

    private fun isLeadFlow() = parentVM.isLeadFlow()

    private fun isBookingFlow() = parentVM.isBookingFlow()

    private fun hasBookingId() = parentVM.hasBookingId()

    private fun isPostingFlow() = parentVM.isPostingFlow()

    private fun supportsLandingScreen() =
        isAuctionFlow() || isLeadFlow() || isInspectionFlow() || isPostingFlow()

    /**
     * Missing keys take the defaults shown: a single space for loc_name, 0 for the ids and
     * coordinates, and an empty string for the text fields. city_id has no explicit default, so
     * Bundle.getLong returns 0, and the two booleans default to false.
     */
    private fun populateViewModel(pageParams: Bundle) {
        parentVM.setLocationName(
            pageParams.getString("loc_name", " ")
        )
        parentVM.setLocationId(
            pageParams.getLong("loc_id", 0)
        )
        parentVM.setLocationLatitude(
            pageParams.getDouble("loc_lat", 0.0)
        )
        parentVM.setLocationLongitude(
            pageParams.getDouble("loc_lon", 0.0)
        )
        parentVM.setCategoryId(
            pageParams.getString("category_id", "")
        )
        parentVM.setAdIndexId(
            pageParams.getString("ad_index_id", "")
        )
        parentVM.setAdId(
            pageParams.getString("ad_id", "")
        )
        parentVM.setLocationFullName(
            pageParams.getString("loc_full_name", "")
        )
        parentVM.setCarDetails(
            pageParams.getString("car_details", "")
        )
        parentVM.setWorkingInfo(
            pageParams.getString("working_info", "")
        )
        parentVM.setZoopDetails(
            pageParams.getString("zoop_details", "")
        )
        parentVM.setFlowSource(
            pageParams.getString("flow_source", "")
        )
        parentVM.setLeadID(
            pageParams.getString("lead_id", "")
        )
        parentVM.setConfigId(
            pageParams.getString("config_id", "")
        )
        parentVM.setPictureOrigin(
            pageParams.getString("picture_origin", "")
        )
        parentVM.setFlowType(
            pageParams.getString("flow_type", "")
        )
        parentVM.setEligibilityType(
            pageParams.getString("eligibility_type", "")
        )
        parentVM.setInspectionInfo(
            pageParams.getString("inspection_info", "")
        )
        parentVM.setCityId(
            pageParams.getLong("city_id")
        )
        parentVM.setAdPostingData(
            pageParams.getString("ad_posting_data", "")
        )
        parentVM.setDescriptionRequiredInPosting(
            pageParams.getBoolean("is_description_required_in_posting")
        )
        parentVM.setSiAdPosting(
            pageParams.getBoolean("is_si_ad_posting")
        )
        // This runs after every setter, so the draft is updated from the full set of values just
        // copied.
        parentVM.updateDraft()
    }

    /**
     * Push parameters are added first and screen parameters second, so a shared key would take the
     * screen value. Today the keys do not overlap, and the map holds seven entries.
     */
    private fun buildTrackingParams(): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        params.putAll(pushEventParams())
        params.putAll(screenTrackingParams())
        return params
    }

    private fun pushEventParams(): Map<String, Any> {
        return mapOf(
            "push_id" to "sell_instantly_3",
            "notificationtype" to "draft_to_post_ad"
        )
    }

    private fun screenTrackingParams(): Map<String, Any> {
        return mapOf(
            "origin" to AutoPostingUtils.getScreenOrigin(),
            "select_from" to AutoPostingUtils.getScreenName(),
            "flow_type" to parentVM.getFlowType(),
            "booking_index_id" to parentVM.getBookingIndexId(),
            "booking_id" to parentVM.getBookingId()
        )
    }

    private fun initViewModel() {
        parentVM = ViewModelProvider(this)[AutosPostingParentViewModel::class.java]
    }

    private fun trackEvent(eventName: String, params: Map<String, Any>) {
        trackingService.trackAutoPostingEvent(eventName, params)
    }

    private fun scheduleOrCancelPush() {
        // shouldSchedulePush reads the draft again and returns false when it is null. The draft!!
        // below relies on both reads returning the same result.
        val draft = bookingDraftRepository.getDraft()
        if (shouldSchedulePush()) {
            val config = autosConfigRepository.getSellInstantlyConfig()
            // meta is null if the map exists but lacks "sellLaterDraft".
            val meta = config?.config?.notificationMeta?.get("sellLaterDraft")
            val notificationData = notificationWorkerUtil.buildNotificationData(
                title = meta?.title,
                description = meta?.description,
                logo = meta?.logoUrl,
                imageUrl = meta?.imageUrl,
                deeplink = meta?.deeplink,
                leadId = "",
                flowType = 0,
                fields = (draft!!.carInfo?.fields ?: emptyMap()).toHashMap(),
                categoryId = draft.categoryId,
                adIndexId = draft.adIndexId,
            )
            // The delay comes from sellLaterDraftHrs and falls back to 0 when any link in that
            // config chain is null.
            val workRequest = notificationWorkerUtil.buildWorkRequest(
                autosConfigRepository.getSellInstantlyConfig()?.config?.notification?.sellLaterDraftHrs ?: 0,
                notificationData
            )

            // The event is tracked just before the work is enqueued, with the push identifiers and
            // the current screen and booking ids.
            trackEvent(
                "sell_instantly_push_scheduled",
                buildTrackingParams()
            )
            notificationWorkerUtil.enqueueWork(workRequest = workRequest)
        } else {
            // Any pending reminder work is cancelled whenever scheduling is ruled out.
            notificationWorkerUtil.cancelWork()
        }
    }

    /**
     * This returns false for a booking flow, when skipBookingCheck is set, or when no draft
     * exists. It also returns false when the draft's booking entity has a non-empty bookingId, or
     * when the view model reports a booking id. A draft whose bookingEntity is null schedules
     * unless one of the first three cases applies. For example, a posting-flow draft with no
     * booking entity returns true.
     */
    private fun shouldSchedulePush(): Boolean {
        val isBooking = bookingDraftRepository.getDraft()
        if (isBookingFlow() || skipBookingCheck || isBooking == null)
            return false
        else if (isBooking.bookingEntity != null) {
            if (!TextUtils.isEmpty(isBooking.bookingEntity?.bookingId) || hasBookingId()) return false
        }
        return true
    }

    /**
     * This copies the entries into a new HashMap. Empty input gives an empty map, and each key
     * appears once, as in the source map.
     */
    private fun Map<String, CarAttributeValue>.toHashMap(): HashMap<String, CarAttributeValue> {
        val hashMap = HashMap<String, CarAttributeValue>()
        for ((key, value) in this) {
            hashMap[key] = value
        }
        return hashMap
    }
}
