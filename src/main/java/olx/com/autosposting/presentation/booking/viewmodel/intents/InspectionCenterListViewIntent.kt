/*
 * Declares the inspection centre list screen's MVI contract, which InspectionCenterListViewModel
 * consumes. It holds a state with a fetch status and centres grouped by city, the effects the view
 * model emits, and the events the screen sends.
 */
package olx.com.autosposting.presentation.booking.viewmodel.intents

import dialogs.PopUpCallbacks
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.apiresponse.Centre
import olx.com.autosposting.domain.data.booking.entities.apiresponse.CityWiseCentre
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The inspection centre list's state, what it acts on, and its events. */
class InspectionCenterListViewIntent {
    data class ViewState(val fetchStatus: FetchStatus, val data: List<CityWiseCentre>?)

    sealed class ViewEffect {
        object NavigateToCenterDetail : ViewEffect()
        /**
         * Emitted by the view model after a fetched user location has been saved to the draft.
         */
        object FetchNearestCenters : ViewEffect()
        object ShowSellLaterConfirmationDialog : ViewEffect()
        data class NavigateToSellLaterFlow(val carDetailsFromDraft: Map<String, CarAttributeValue>) : ViewEffect()
    }

    sealed class ViewEvent {
        /**
         * Values may be null. The view model drops those entries before tracking.
         */
        data class TrackEvent(val eventName: String, val param: Map<String, Any?>) : ViewEvent()
        /**
         * The coordinates arrive as Double and are stored in the draft as strings.
         */
        data class OnUserLocationFetched(val lat: Double, val lon: Double) : ViewEvent()
        object OnEnterSellLaterFlowConfirmed : ViewEvent()
        data class ShowCrossDialog(val name: String, val callbacks: PopUpCallbacks) : ViewEvent()
        object PostAdOnline : ViewEvent()
        data class InspectionCenterClicked(val centre: Centre) : ViewEvent()
    }
}
