/*
 * Handles a wizard step's events against CarAttributeUseCase and the booking draft. Field and
 * value fetches go through fetch, which sets InFlight, then a Fetched state with the loaded data
 * or an Error state. FetchNextField yields a navigation effect instead of a state. A selected
 * value is written into the draft's car and saved at once. Back, cross and an earlier selection
 * become effects. The draft is read again on every access, and an empty AutosPostingDraft is used
 * when none is stored.
 */
package olx.com.autosposting.presentation.valuation.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.common.AutosPostingDraft
import olx.com.autosposting.domain.data.common.CarInfo
import olx.com.autosposting.domain.usecase.valuation.CarAttributeUseCase
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.ErrorType
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import olx.com.autosposting.presentation.valuation.viewmodel.intents.ProgressiveAttributeValueViewIntent.ViewEffect
import olx.com.autosposting.presentation.valuation.viewmodel.intents.ProgressiveAttributeValueViewIntent.ViewEvent
import olx.com.autosposting.presentation.valuation.viewmodel.intents.ProgressiveAttributeValueViewIntent.ViewState
import olx.com.autosposting.presentation.valuation.viewmodel.intents.ProgressiveAttributeValueViewIntent.ViewStateData
import repository.BookingDraftRepository
import retrofit2.HttpException
import tracking.TrackingService2

/**
 * One step of the attribute wizard: fetches its field and the field's values (narrowed by what the car has
 * so far), keeps the value picked in the draft's car, and moves on to the next field or ends the wizard.
 */
class ProgressiveAttributeValueViewModel(
    private val carAttributeUseCase: CarAttributeUseCase = CarAttributeUseCase(),
    private val bookingDraftRepository: BookingDraftRepository = BookingDraftRepository(),
    private val trackingService: TrackingService2 = TrackingService2()
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    init {
        // Starts at Idle, so the screen has a state before the first fetch.
        setViewState(ViewState(FetchStatus.Idle))
    }

    /**
     * The empty draft made when none is stored is saved only if a value is then selected.
     */
    private fun draft() = bookingDraftRepository.getDraft() ?: AutosPostingDraft()

    fun getCarFields(): Map<String, CarAttributeValue>? = draft().carInfo?.fields

    fun getLeadId() = draft().leadId.orEmpty()

    fun getFlowType() = draft().flowType.orEmpty()

    fun getBookingId() = draft().bookingEntity?.bookingId.orEmpty()

    fun getBookingIndexId() = draft().bookingIndexId

    override fun processEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.FetchCurrentField -> fetch { ViewStateData("current_field", currentField = carAttributeUseCase.getField(event.fieldKey)) }
            is ViewEvent.FetchAttributeValue -> fetch {
                // Values are narrowed by every value picked so far, as key-to-valueKey pairs. For
                // example, {make: k1} when only make is set.
                val picked = getCarFields().orEmpty().mapValues { it.value.valueKey }
                ViewStateData("attribute_list", attributeValueResponse = carAttributeUseCase.getValues(event.valueUrl, picked))
            }
            is ViewEvent.FetchNextField -> viewModelScope.launch {
                try {
                    val next = carAttributeUseCase.getNextField(event.fieldKey)
                    // A null next field ends the wizard; otherwise the next step gets that field's
                    // id and key.
                    setViewEffect(if (next == null) ViewEffect.FinishProgressiveFlow else ViewEffect.NavigateToNextField(next.id, next.key))
                } catch (e: Exception) {
                    // A failure here sets an Error state and sends no effect.
                    setViewState(ViewState(FetchStatus.Error(errorType(e))))
                }
            }
            is ViewEvent.AttributeValueSelected -> {
                val draft = draft()
                // A draft without car info gets a new CarInfo attached before the field goes in.
                val car = draft.carInfo ?: CarInfo().also { draft.carInfo = it }
                // Keyed by fieldKey, so picking again for the same field replaces the old value.
                car.fields[event.fieldKey] = CarAttributeValue(event.fieldId, event.fieldLabel, event.value.key, event.value.label)
                // Saved at once, so later value fetches and LoadLastSelectedAttribute see the new
                // pick.
                bookingDraftRepository.saveDraft(draft)
            }
            is ViewEvent.LoadLastSelectedAttribute ->
                getCarFields()?.get(event.fieldKey)?.let { setViewEffect(ViewEffect.ShowListItemSelected(it.valueKey)) }
            is ViewEvent.OnTrackEvent -> trackingService.trackAutoPostingEvent(event.name, event.params)
            // The cross ends the wizard through the same effect as running out of fields.
            ViewEvent.ToolbarCrossClicked -> setViewEffect(ViewEffect.FinishProgressiveFlow)
            ViewEvent.ToolbarBackClicked -> setViewEffect(ViewEffect.NavigateToPreviousField)
        }
    }

    private fun fetch(load: suspend () -> ViewStateData) {
        // InFlight is set before the coroutine starts, so the screen shows loading right away.
        setViewState(ViewState(FetchStatus.InFlight))
        viewModelScope.launch {
            setViewState(
                try {
                    // load runs inside the try block, so any exception it throws becomes an Error
                    // state.
                    ViewState(FetchStatus.Fetched, load())
                } catch (e: Exception) {
                    ViewState(FetchStatus.Error(errorType(e)))
                }
            )
        }
    }

    /**
     * An HttpException means the server answered with an error status. Any other exception is
     * classed as a network error.
     */
    private fun errorType(e: Exception) = if (e is HttpException) ErrorType.ServerError else ErrorType.NetworkError
}
