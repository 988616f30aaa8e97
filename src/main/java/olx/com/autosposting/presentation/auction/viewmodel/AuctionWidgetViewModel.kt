/*
 * Loads the auction widget's car from the lead tracker, for the lead id stored in the booking
 * draft, and turns the track-progress tap into a navigation effect. The service defaults to one
 * created from the shared Retrofit instance.
 */
package olx.com.autosposting.presentation.auction.viewmodel

import androidx.lifecycle.viewModelScope
import bookingdraft.BookingDraftUseCase
import di.AppComponent
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.data.leadtracker.entities.AuctionWidgetLeadResponse
import olx.com.autosposting.network.AutosBookingApi
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionWidgetViewIntent.ViewEffect
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionWidgetViewIntent.ViewEvent
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionWidgetViewIntent.ViewState
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The auction widget over the draft's lead: the lead's car from its tracker; tracking its progress opens the tracker. */
class AuctionWidgetViewModel(
    private val api: AutosBookingApi = AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java),
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase()
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    /**
     * Read from the draft on every call, so a later change to the draft is picked up.
     */
    fun getLeadId(): String? = bookingDraftUseCase.getDraft().leadId

    override fun processEvent(event: ViewEvent) {
        when (event) {
            ViewEvent.FetchLeadDetails -> viewModelScope.launch {
                setViewState(ViewState(FetchStatus.InFlight, null))
                // Only the lead id is sent, and a null id is left out of the query. A tracker
                // without car data ends as Fetched with null data.
                runCatching { api.getLeadTracker(getLeadId(), null, null).carData }
                    .onSuccess { car -> setViewState(ViewState(FetchStatus.Fetched, car?.let { AuctionWidgetLeadResponse(it) })) }
                    .onFailure { setViewState(ViewState(FetchStatus.Error(getErrorType(it)), null)) }
            }
            // No fetch is needed here: the tap becomes a one-off navigation effect.
            ViewEvent.TrackProgressButtonClicked -> setViewEffect(ViewEffect.NavigateToLeadTrackerScreen)
        }
    }
}
