/*
 * Books, moves, fetches or cancels the draft's booking on the service. Each network event goes
 * through `call`, which remembers the event for retry, publishes `InFlight`, and runs the request.
 * On success it saves the returned booking into the draft and publishes `Fetched` with the action
 * type. On failure it publishes the error type. Request bodies are read from the draft at request
 * time, so the draft must already hold the slot, centre and car.
 */
package olx.com.autosposting.presentation.booking.viewmodel

import androidx.lifecycle.viewModelScope
import bookingdraft.BookingDraftUseCase
import com.google.gson.JsonObject
import di.AppComponent
import kotlinx.coroutines.launch
import n30.UserSessionRepository
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.apiresponse.BookingAppointmentEntity
import olx.com.autosposting.domain.data.common.BookingEntity
import olx.com.autosposting.network.AutosBookingApi
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDetailViewIntent.BookingAppointmentViewIntent.ActionType
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEffect
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEvent
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDetailViewIntent.BookingAppointmentViewIntent.ViewState
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDetailViewIntent.BookingAppointmentViewIntent.ViewStateData
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/**
 * The booking on the service: the draft's slot booked for the logged-in user, moved to the slot picked again,
 * fetched as it stands, or cancelled; the draft keeps the booking.
 */
class BookingAppointmentViewModel(
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase(),
    private val userSessionRepository: UserSessionRepository = UserSessionRepository(),
    private val api: AutosBookingApi = AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java)
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    /**
     * Only events sent through `call` are stored here, so `RetryButtonClick` replays the last
     * network request and nothing else.
     */
    private var lastAction: ViewEvent? = null

    fun dispatch(event: ViewEvent) = processEvent(event)

    override fun processEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.BookingAppointment -> call(event, event.actionType) {
                // A reschedule sends just the booking id and slot. Any other action type books
                // anew from the full draft.
                if (event.actionType == ActionType.Reschedule) api.reschedule(bookingId(), slot()) else api.book(booking())
            }
            is ViewEvent.FetchBookingDetailsFromDraft -> call(event, event.actionType) { api.getBooking(bookingId()) }
            // Always tracked as `FetchExisting`, whatever screen asked.
            ViewEvent.CheckUserBookingDetails -> call(event, ActionType.FetchExisting) { api.getBooking(bookingId()) }
            ViewEvent.CancelButtonConfirm -> call(event, ActionType.Cancel) { api.cancel(bookingId()) }
            // Before any network event this does nothing.
            ViewEvent.RetryButtonClick -> lastAction?.let { processEvent(it) }
            is ViewEvent.IntentBookingDetailsFetched -> {
                keep(event.booking)
                // A booking handed in by an intent is shown without a request, as `FetchExisting`.
                setViewState(ViewState(FetchStatus.Fetched, ViewStateData(event.booking, ActionType.FetchExisting)))
            }
            is ViewEvent.UpdateBookingDraft -> event.booking?.let { keep(it) }
            ViewEvent.CancelButtonClick -> setViewEffect(ViewEffect.ShowCancelBookingDialog)
        }
    }

    private fun call(event: ViewEvent, actionType: ActionType, request: suspend () -> BookingAppointmentEntity) {
        // Stored before launching, so a retry after a failure repeats this same event.
        lastAction = event
        viewModelScope.launch {
            // Data is cleared while the request runs.
            setViewState(ViewState(FetchStatus.InFlight, null))
            runCatching { request() }
                .onSuccess {
                    keep(it)
                    // The action type travels with the data so the screen can tell a new booking
                    // from a moved, fetched or cancelled one.
                    setViewState(ViewState(FetchStatus.Fetched, ViewStateData(it, actionType)))
                }
                .onFailure { setViewState(ViewState(FetchStatus.Error(getErrorType(it)), null)) }
        }
    }

    /**
     * An empty string when the draft holds no booking.
     */
    private fun bookingId() = bookingDraftUseCase.getDraft().bookingEntity?.bookingId.orEmpty()

    /** The slot the seller picked last (day, hour). */
    private fun slot() = JsonObject().apply {
        val info = bookingDraftUseCase.getDraft().bookingInfo
        // Gson writes `JsonNull` when the date or hour is null.
        addProperty("date", info?.date)
        addProperty("time", info?.time?.key)
    }

    /** A new booking: the slot, the centre, the car and who books it. */
    private fun booking() = slot().apply {
        val draft = bookingDraftUseCase.getDraft()
        addProperty("centreId", draft.bookingCenter?.id)
        // HOME and HOME_WITH_STORE send "INSPECTIONHOME", while STORE or a null type sends
        // "INSPECTION".
        addProperty("inspectionType", if (draft.inspectionType == InspectionType.HOME || draft.inspectionType == InspectionType.HOME_WITH_STORE) "INSPECTIONHOME" else "INSPECTION")
        addProperty("userId", userSessionRepository.getUserId())
        // Each car field goes in as key to `valueKey`, and a draft without car info sends an empty
        // object.
        add("car", JsonObject().apply { draft.carInfo?.fields?.forEach { (key, value) -> addProperty(key, value.valueKey) } })
    }

    private fun keep(booking: BookingAppointmentEntity) {
        val draft = bookingDraftUseCase.getDraft()
        // Takes the id and status from the response but keeps the draft's own `bookingIndexId`.
        draft.bookingEntity = BookingEntity(booking.bookingId, draft.bookingEntity?.bookingIndexId, booking.status)
        // The centre is replaced only when the response carries one.
        booking.centre?.let { draft.bookingCenter = it }
        bookingDraftUseCase.saveDraft(draft)
    }
}
