/*
 * Backs the lead tracker screen. FetchLeadData loads the lead's stages through AutosBookingApi
 * into the state. CustomerExpectationSubmitted posts the seller's expected price and stores the
 * outcome next to the data already loaded. The other events become navigation effects or analytics
 * calls. Ids, booking status and car attributes come either from setters the screen calls or from
 * the booking draft, which is read again on each access. Requests run in viewModelScope, so they
 * stop when the view model is cleared.
 */
package olx.com.autosposting.presentation.leadtracker.viewmodel

import androidx.lifecycle.viewModelScope
import bookingdraft.BookingDraftUseCase
import com.google.gson.Gson
import com.google.gson.JsonObject
import di.AppComponent
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.apiresponse.BookingAppointmentEntity
import olx.com.autosposting.domain.data.leadtracker.entities.CustomerExpectationResponse
import olx.com.autosposting.domain.data.leadtracker.entities.ErrorResponse
import olx.com.autosposting.domain.data.leadtracker.entities.EventValue
import olx.com.autosposting.domain.data.leadtracker.entities.TrackerUserEngagement
import olx.com.autosposting.network.AutosBookingApi
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import olx.com.autosposting.presentation.leadtracker.viewmodel.intent.LeadTrackerViewIntent.ExpectationResult
import olx.com.autosposting.presentation.leadtracker.viewmodel.intent.LeadTrackerViewIntent.ViewEffect
import olx.com.autosposting.presentation.leadtracker.viewmodel.intent.LeadTrackerViewIntent.ViewEvent
import olx.com.autosposting.presentation.leadtracker.viewmodel.intent.LeadTrackerViewIntent.ViewState
import retrofit2.HttpException
import tracking.TrackingService2

/**
 * The lead tracker: the lead's stages from the service (of the booking it was opened with, or the lead of a
 * self-inspection), the auction's deal and the seller's expected price sent back.
 */
class LeadTrackerViewModel(
    private val api: AutosBookingApi = AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java),
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase(),
    private val trackingService: TrackingService2 = TrackingService2()
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    /**
     * A getter, not a stored value: each use asks bookingDraftUseCase for the current draft.
     */
    private val draft get() = bookingDraftUseCase.getDraft()
    private var bookingDetails: BookingAppointmentEntity? = null
    private var leadID: String? = null
    private var userEngagement: TrackerUserEngagement? = null
    private var priceCommunicatedToSeller: EventValue? = null
    private var priceCommunicatedMessage: String? = null
    private var expectedPrice: String? = null
    private var carId: String? = null

    val flowType: String? get() = draft.flowType

    fun setBookingDetails(booking: BookingAppointmentEntity?) { bookingDetails = booking }
    fun setLeadID(leadId: String?) { leadID = leadId }
    fun getLeadID(): String? = leadID
    /**
     * Prefers the lead id set by setLeadID and falls back to the booking's. With setLeadID(null)
     * and a booking whose leadId is "L1", this returns "L1", while getLeadID returns null.
     */
    fun getLeadId(): String? = leadID ?: bookingDetails?.leadId
    fun setUserEngagement(engagement: TrackerUserEngagement?) { userEngagement = engagement }
    fun getUserEngagement(): TrackerUserEngagement? = userEngagement
    fun setPriceCommunicatedToSeller(value: EventValue?) { priceCommunicatedToSeller = value }
    fun setPriceCommunicatedMessage(message: String?) { priceCommunicatedMessage = message }
    fun setExpectedPrice(price: String?) { expectedPrice = price }
    fun getExpectedPrice(): String? = expectedPrice
    fun getPriceForSubmission(): String? = expectedPrice
    fun getRecommendedPrice(): Double? = userEngagement?.recommendedPrice
    fun setCarId(id: String?) { carId = id }
    /**
     * True only when the draft's flowSource is exactly "self_inspection".
     */
    fun isSelfInspectionFlow() = draft.flowSource == "self_inspection"
    fun getBookingStatus(): String? = bookingDetails?.status
    fun getTrackingBookingStatus(): String? = getBookingStatus()
    fun getAdId(): String? = draft.adId
    fun getCarAttributes(): Map<String, CarAttributeValue>? = draft.carInfo?.fields

    override fun processEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.FetchLeadData -> viewModelScope.launch {
                // The data is cleared while the request runs.
                setViewState(ViewState(FetchStatus.InFlight, null))
                // A failure is mapped by getErrorType: an HttpException becomes ServerError, and
                // anything else becomes NetworkError.
                runCatching { api.getLeadTracker(event.leadId, event.bookingId, event.flowType) }
                    .onSuccess { setViewState(ViewState(FetchStatus.Fetched, it)) }
                    .onFailure { setViewState(ViewState(FetchStatus.Error(getErrorType(it)), null)) }
            }
            is ViewEvent.CustomerExpectationSubmitted -> viewModelScope.launch {
                val body = JsonObject().apply {
                    // Uses getLeadId, so the booking's lead id fills in when none was set.
                    addProperty("leadId", getLeadId())
                    addProperty("carId", carId)
                    addProperty("expectedPrice", event.expectedPrice)
                }
                // A failed request still yields a result: an unsuccessful
                // CustomerExpectationResponse built here, together with the message from
                // errorMessage.
                val result = runCatching { api.submitExpectation(body) }.fold(
                    { ExpectationResult(event.expectedPrice, it, null) },
                    { ExpectationResult(event.expectedPrice, CustomerExpectationResponse(false), ErrorResponse(errorMessage(it))) })
                // Keeps the lead data already shown and sets the status to Fetched, whatever the
                // outcome of the submission.
                setViewState(ViewState(FetchStatus.Fetched, currentViewState?.data, result))
            }
            is ViewEvent.BackClicked -> setViewEffect(if (event.source == "my_ads") ViewEffect.ExitFlow else ViewEffect.Back)
            // A null lead id or booking id is passed on unchanged.
            ViewEvent.CarDetailsClicked -> setViewEffect(ViewEffect.NavigateToLeadTrackerCarDetail(getLeadId(), bookingDetails?.bookingId))
            is ViewEvent.TrackEvent -> trackingService.trackAutoPostingEvent(event.name, event.params)
        }
    }

    /**
     * For an HTTP error, reads the error body and takes its "message" field. A body that is not
     * JSON, or one without that field, falls back to the exception's own message, as does any
     * other exception. Example: the body {"message":"Price too low"} gives "Price too low".
     */
    private fun errorMessage(e: Throwable): String? =
        (e as? HttpException)?.response()?.errorBody()?.string()?.let { runCatching { Gson().fromJson(it, JsonObject::class.java).get("message")?.asString }.getOrNull() }
            ?: e.message
}
