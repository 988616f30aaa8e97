/*
 * Declares the location screen's MVI contracts. The first is the screen-level state and events
 * handled by LocationScreenViewModel. There are also two nested contracts, one for the city list
 * and one for the current-location row. Each nested contract has its own ViewState, ViewEffect and
 * ViewEvent, and none of them extends the outer types or LocationScreenIntent.
 */
package olx.com.autosposting.presentation.booking.viewmodel.intents

import olx.com.autosposting.domain.data.booking.entities.CMCCity
import olx.com.autosposting.domain.data.booking.entities.CurrentLocationCity
import olx.com.autosposting.presentation.booking.viewmodel.valueobjects.LocationStatus
import olx.com.autosposting.presentation.booking.viewmodel.valueobjects.LocationViewState
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The booking location screen's contract: its city list and its current-location row. */
sealed class LocationScreenIntent {

    data class ViewState(val locationViewState: LocationViewState)

    sealed class ViewEffect {
        data class ShowToast(val message: String) : ViewEffect()
    }

    /**
     * Init, Exit and OnRetry map to the LocationViewState of the same name. TrackEvent is only
     * forwarded to tracking.
     */
    sealed class ViewEvent {
        object Init : ViewEvent()
        object Exit : ViewEvent()
        object OnRetry : ViewEvent()
        data class TrackEvent(val name: String, val params: Map<String, Any?>) : ViewEvent()
    }

    sealed class CityListUIIntent {
        /**
         * data is nullable, so a fetch status can be reported without a city list.
         */
        data class ViewState(val fetchStatus: FetchStatus, val data: List<CMCCity>?)

        sealed class ViewEffect {
            data class ShowListItemSelected(val cmcCity: CMCCity) : ViewEffect()
            object HideListItemSelected : ViewEffect()
            object NavigateToCenterList : ViewEffect()
        }

        sealed class ViewEvent {
            object LoadCityList : ViewEvent()
            data class ListItemClicked(val cmcCity: CMCCity) : ViewEvent()
            object ListItemSelectionCleared : ViewEvent()
            /**
             * Both nested contracts declare their own LoadLastSelectedLocation, and the two are
             * distinct types.
             */
            object LoadLastSelectedLocation : ViewEvent()
        }
    }

    sealed class CurrentLocationUIIntent {
        data class ViewState(val locationStatus: LocationStatus)

        sealed class ViewEffect {
            data class ShowCurrentLocationSelected(val gpsLocation: CurrentLocationCity?) : ViewEffect()
            object ShowCurrentLocationLoading : ViewEffect()
            object ShowCurrentLocationLoadFailed : ViewEffect()
            object ShowCurrentLocationUnSelected : ViewEffect()
            /**
             * This NavigateToCenterList is a different type from the one in CityListUIIntent, so
             * code matching on it must use the one from its own contract.
             */
            object NavigateToCenterList : ViewEffect()
        }

        sealed class ViewEvent {
            object CurrentLocationClicked : ViewEvent()
            object LoadCurrentLocation : ViewEvent()
            object ClearSelection : ViewEvent()
            object LoadLastSelectedLocation : ViewEvent()
        }
    }
}
