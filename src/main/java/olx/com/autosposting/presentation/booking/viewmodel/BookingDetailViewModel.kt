/*
 * Answers the detail screen's questions from the draft and turns its clicks into effects. Each
 * getter reads the draft afresh, so values follow any later save by another view model. The
 * booking's state is derived from the draft's status string and dates. `processEvent` maps clicks
 * to navigation effects, forwards tracking, and redirects home before leaving.
 */
package olx.com.autosposting.presentation.booking.viewmodel

import bookingdraft.BookingDraftUseCase
import java.time.LocalDate
import navigation.AutoPostingNavigator
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.apiresponse.BookingAppointmentEntity
import olx.com.autosposting.domain.data.booking.entities.apiresponse.Centre
import olx.com.autosposting.domain.data.common.PopUp
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDetailViewIntent.ViewEffect
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDetailViewIntent.ViewEvent
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDetailViewIntent.ViewState
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.navigation.AutoPostingNavigation
import tracking.TrackingService2

/**
 * The booking detail over the draft: the booking kept there (its state, centre and car), and where the screen's
 * buttons lead (a new slot, the lead tracker, the home, out of the flow).
 */
class BookingDetailViewModel(
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase(),
    private val trackingService: TrackingService2 = TrackingService2(),
    private val autoPostingNavigation: AutoPostingNavigation = AutoPostingNavigator()
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    /**
     * Calls `getDraft()` on every access, with no cached copy.
     */
    private val draft get() = bookingDraftUseCase.getDraft()
    private val status get() = draft.bookingEntity?.status

    /**
     * Set by the screen, and null until then.
     */
    var inspectionType: InspectionType? = null
    /**
     * STORE when the draft holds no inspection type.
     */
    val defaultInspectionType: InspectionType get() = draft.inspectionType ?: InspectionType.STORE
    val bookingId: String? get() = draft.bookingEntity?.bookingId
    val eventId: String? = null
    val flowType: String get() = draft.flowType.orEmpty()
    val leadId: String get() = draft.leadId.orEmpty()
    val carAttributes: Map<String, CarAttributeValue> get() = draft.carInfo?.fields.orEmpty()
    val placeSelectedId: String? get() = draft.bookingCenter?.id
    val chosenOption: String? = null
    val suggestedPrice: String? = null
    /**
     * Joins the car fields' labels with spaces in the map's order: labels "X" and "2015" give "X
     * 2015".
     */
    val vehicle: String get() = carAttributes.values.joinToString(" ") { it.valueLabel }
    val pictureOrigin: String? = null

    fun dispatch(event: ViewEvent) = processEvent(event)

    /** A booking is moved when its slot was picked again (the slot screen's reschedule). */
    fun hasBookingDetails() = !bookingId.isNullOrEmpty() && draft.rescheduled && !isCancelled()

    /** The draft holds a booking that stands: it is fetched, not made again. */
    fun isFromDraft() = !bookingId.isNullOrEmpty() && !isCancelled()

    fun isRescheduled() = draft.rescheduled

    /**
     * Status checks compare exact strings, so a differently cased status matches none of them.
     */
    fun isBookingDone() = status == "DONE"

    fun isExisting() = status == "EXISTING"

    fun isCancelled() = status == "CANCELLED"

    /**
     * The date must be `yyyy-MM-dd` for `LocalDate.parse`. A booking dated today is not expired,
     * and no date means not expired.
     */
    fun isBookingExpired() = draft.bookingInfo?.date?.let { LocalDate.parse(it).isBefore(LocalDate.now()) } ?: false

    /**
     * Always false.
     */
    fun isHomeInspectionEnabled() = false

    /**
     * HOME_WITH_STORE counts neither as available here nor as a store flow below.
     */
    fun isHomeInspectionAvailable() = inspectionType == InspectionType.HOME

    /**
     * A null inspection type counts as a store flow.
     */
    fun isStoreFlow() = inspectionType != InspectionType.HOME && inspectionType != InspectionType.HOME_WITH_STORE

    fun isUSIFlow() = draft.flowSource == "self_inspection"

    fun isTrackBookingEnabled() = true

    fun isTrackPageEnabled() = true

    fun getPlaceholders(): Map<String, String> = emptyMap()

    fun getCentre(): Centre? = draft.bookingCenter

    /** No pop-up texts are configured: the screen uses its own. */
    fun getPopUp(type: String): PopUp? = null

    /**
     * A booking passed in means the detail view. Null means the confirmation view.
     */
    fun getScreenName(appointment: BookingAppointmentEntity?) = if (appointment != null) "booking_detail" else "booking_confirmation"

    override fun processEvent(event: ViewEvent) {
        when (event) {
            ViewEvent.RescheduleButtonClick -> setViewEffect(ViewEffect.NavigateToBookingSlotsView(true))
            is ViewEvent.TrackEvent -> trackingService.trackAutoPostingEvent(event.name, event.params.filterValues { it != null }.mapValues { it.value!! })
            ViewEvent.TrackProgressButtonClicked -> setViewEffect(ViewEffect.NavigateToLeadTrackerScreen)
            is ViewEvent.ManageBookingButtonClick -> setViewEffect(ViewEffect.OpenManageBookingBottomSheet(event.actions))
            ViewEvent.HomeButtonClick -> {
                // The home redirect is requested before the screen is told to exit.
                autoPostingNavigation.redirectToHomePage()
                setViewEffect(ViewEffect.ExitFlow)
            }
            ViewEvent.ToolbarCrossClickedFromUSIBooking -> setViewEffect(ViewEffect.ExitFlowFromUSI)
            // These three events all lead out of the flow the same way.
            ViewEvent.BackPressed, ViewEvent.ViewBookingButtonClick, ViewEvent.ToolbarCrossClicked -> setViewEffect(ViewEffect.ExitFlow)
            // Cancelling the dialog changes nothing.
            ViewEvent.DialogCancelClick -> Unit
        }
    }
}
