/*
 * Turns the location screen's lifecycle events into LocationViewState values that the screen
 * observes. Tracking events are forwarded with null parameter values removed. The class keeps no
 * state of its own: car attributes, flow type and lead id are read from the booking draft on each
 * access.
 */
package olx.com.autosposting.presentation.booking.viewmodel

import bookingdraft.BookingDraftUseCase
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.presentation.booking.viewmodel.intents.LocationScreenIntent.ViewEffect
import olx.com.autosposting.presentation.booking.viewmodel.intents.LocationScreenIntent.ViewEvent
import olx.com.autosposting.presentation.booking.viewmodel.intents.LocationScreenIntent.ViewState
import olx.com.autosposting.presentation.booking.viewmodel.valueobjects.LocationViewState
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.utility.AutoPostingUtils
import tracking.TrackingService2

/** The booking location screen: set up, left or reloaded on the screen's events, and what its events are tracked with. */
class LocationScreenViewModel(
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase(),
    private val trackingService: TrackingService2 = TrackingService2()
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    val screenTitle = ""
    val subtitle = ""
    /**
     * Gives an empty map when the draft has no car info.
     */
    val carAttributes: Map<String, CarAttributeValue> get() = bookingDraftUseCase.getDraft().carInfo?.fields.orEmpty()
    val flowType: String get() = bookingDraftUseCase.getDraft().flowType.orEmpty()
    val leadId: String get() = bookingDraftUseCase.getDraft().leadId.orEmpty()

    /**
     * Starts in Idle, so observers receive a state before any event arrives.
     */
    init {
        setViewState(ViewState(LocationViewState.Idle))
    }

    fun sendIntent(event: ViewEvent) = processEvent(event)

    fun setScreen(name: String) = AutoPostingUtils.setScreen(flowType, name)

    override fun processEvent(event: ViewEvent) {
        // Init, Exit and OnRetry each map to the LocationViewState of the same name. Nothing else
        // happens for them here.
        when (event) {
            ViewEvent.Init -> setViewState(ViewState(LocationViewState.Init))
            ViewEvent.Exit -> setViewState(ViewState(LocationViewState.Exit))
            ViewEvent.OnRetry -> setViewState(ViewState(LocationViewState.OnRetry))
            is ViewEvent.TrackEvent -> trackingService.trackAutoPostingEvent(event.name, event.params.filterValues { it != null }.mapValues { it.value!! })
        }
    }
}
