/*
 * Fetches the inspection centres around the draft's location and keeps them grouped by inspection
 * type, for other code to read through getCentresFor. FetchInspectionCenterList starts a fetch.
 * The view state goes to InFlight, then to Fetched or Error. centres is replaced only on success,
 * so after a failed fetch the previous result can still be read.
 */
package olx.com.autosposting.presentation.booking.viewmodel

import androidx.lifecycle.viewModelScope
import bookingdraft.BookingDraftUseCase
import di.AppComponent
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.data.booking.entities.apiresponse.Centre
import olx.com.autosposting.network.AutosBookingApi
import olx.com.autosposting.presentation.booking.viewmodel.intents.NearestInspectionCenterListViewIntent.ViewEvent
import olx.com.autosposting.presentation.booking.viewmodel.intents.NearestInspectionCenterListViewIntent.ViewState
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The inspection centres nearest the draft's place (the city picked, else the point picked), by inspection type. */
class NearestInspectionCenterListViewModel(
    private val api: AutosBookingApi = AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java),
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase()
) : BaseViewModel<ViewState, Unit, ViewEvent>() {

    /**
     * Keyed by inspection type as a string. It stays empty until the first successful fetch.
     */
    private var centres: Map<String, List<Centre>> = emptyMap()

    fun dispatch(event: ViewEvent) = processEvent(event)

    /**
     * Returns null when the last successful fetch had no entry for that type.
     */
    fun getCentresFor(inspectionType: String): List<Centre>? = centres[inspectionType]

    override fun processEvent(event: ViewEvent) {
        when (event) {
            // Runs in viewModelScope, so it is cancelled with the view model. Each event starts a
            // new fetch.
            ViewEvent.FetchInspectionCenterList -> viewModelScope.launch {
                setViewState(ViewState(FetchStatus.InFlight))
                // The draft is read once, at the start, so the fetch does not see changes saved
                // while it runs.
                val draft = bookingDraftUseCase.getDraft()
                val city = draft.selectedLocation?.cmcCity
                val here = draft.selectedLocation?.currentLocationCity
                val point = draft.inspectionLocationDetails
                runCatching {
                    // The order is the picked city, then the current-location city, then the
                    // stored point. For example, with no selection but a point of "12.5", "77.6",
                    // the centres around 12.5, 77.6 are asked for. With nothing set, the result is
                    // an empty map and the state still becomes Fetched.
                    when {
                        city != null -> api.getCentres(city.lat, city.lon)
                        // A missing coordinate here throws inside runCatching, so the fetch ends
                        // in the Error state.
                        here != null -> api.getCentres(here.lat!!.toDouble(), here.lon!!.toDouble())
                        point != null -> api.getCentres(point.lat.toDouble(), point.lon.toDouble())
                        else -> emptyMap()
                    }
                }.onSuccess {
                    // Stored before Fetched is emitted, so an observer reacting to that state
                    // reads the new centres.
                    centres = it
                    setViewState(ViewState(FetchStatus.Fetched))
                }.onFailure { setViewState(ViewState(FetchStatus.Error(getErrorType(it)))) }
            }
        }
    }
}
