package olx.com.autosposting.presentation.auction.viewmodel.intents

import olx.com.autosposting.domain.data.leadtracker.entities.AuctionWidgetLeadResponse
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The auction widget: its lead's fetch, the way to the lead tracker, and its events. */
interface AuctionWidgetViewIntent {

    data class ViewState(val fetchStatus: FetchStatus, val data: AuctionWidgetLeadResponse?)

    sealed class ViewEffect {
        object NavigateToLeadTrackerScreen : ViewEffect()
    }

    sealed class ViewEvent {
        object FetchLeadDetails : ViewEvent()
        object TrackProgressButtonClicked : ViewEvent()
    }
}
