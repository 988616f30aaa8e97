/*
 * Drives a city picker screen: processEvent routes each view event to fetching the city list,
 * saving a chosen city into the booking draft, or emitting one-off view effects. Fetch results go
 * from the use case through runCatching into updateView, which turns them into a Fetched or Error
 * view state. Each draft change reads the draft, edits it and saves it back, so the draft use case
 * holds the state that is shared across calls.
 */
package olx.com.autosposting.presentation.booking.viewmodel

import androidx.lifecycle.viewModelScope
import bookingdraft.BookingDraftUseCase
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.data.booking.entities.CMCCity
import olx.com.autosposting.domain.data.booking.entities.LocationData
import olx.com.autosposting.domain.usecase.booking.location.CityListUseCase
import olx.com.autosposting.presentation.booking.viewmodel.intents.LocationScreenIntent.CityListUIIntent
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

class CityListViewModel(
    val citListUseCase: CityListUseCase = CityListUseCase(),
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase()
) :
    BaseViewModel<CityListUIIntent.ViewState, CityListUIIntent.ViewEffect, CityListUIIntent.ViewEvent>() {

    init {
        // Starts in Idle with no list, so observers get a state before any LoadCityList event
        // arrives.
        setViewState(CityListUIIntent.ViewState(FetchStatus.Idle, null))
    }

    private fun clearBookingCenter() {
        bookingDraftUseCase.getDraft().run {
            // A center chosen for an earlier city is dropped from the draft, so it cannot stay
            // paired with a newly picked city.
            bookingCenter = null
            bookingDraftUseCase.saveDraft(this)
        }
    }

    private fun selectCity(city: CMCCity) {
        bookingDraftUseCase.getDraft().run {
            // Replaces the whole selected location, passing null for its second part.
            selectedLocation = LocationData(city, null)
            bookingDraftUseCase.saveDraft(this)
        }
    }

    private fun updateView(cityList: AsyncResult<List<CMCCity>>) {
        when (cityList) {
            is AsyncResult.Success -> viewModelScope.launch {
                // The !! means a Success whose data is null throws a NullPointerException inside
                // this coroutine.
                setViewState(CityListUIIntent.ViewState(FetchStatus.Fetched, cityList.data!!))
            }
            is AsyncResult.Error -> viewModelScope.launch {
                // The error state carries no list, so a list from an earlier fetch is no longer in
                // the state.
                setViewState(
                    CityListUIIntent.ViewState(
                        FetchStatus.Error(
                            getErrorType(cityList.exception)
                        ), null
                    )
                )
            }
        }
    }

    override fun processEvent(viewEvent: CityListUIIntent.ViewEvent) {
        when (viewEvent) {
            CityListUIIntent.ViewEvent.LoadCityList -> fetchAvailableCityList()
            is CityListUIIntent.ViewEvent.ListItemClicked -> {
                viewModelScope.launch {
                    // Both draft writes happen before the effects, so the center list reached
                    // through NavigateToCenterList finds the new city saved and no center set.
                    selectCity(viewEvent.cmcCity)
                    clearBookingCenter()
                    setViewEffect(CityListUIIntent.ViewEffect.ShowListItemSelected(viewEvent.cmcCity))
                    setViewEffect(CityListUIIntent.ViewEffect.NavigateToCenterList)
                }
            }
            CityListUIIntent.ViewEvent.ListItemSelectionCleared -> hideListItemSelection()
            CityListUIIntent.ViewEvent.LoadLastSelectedLocation -> {
                // Restores the highlight from the saved draft, and emits nothing when no city was
                // saved.
                bookingDraftUseCase.getDraft().run {
                    val city = selectedLocation?.cmcCity
                    if (city != null) {
                        setViewEffect(CityListUIIntent.ViewEffect.ShowListItemSelected(city))
                    }
                }
            }

        }
    }

    private fun fetchAvailableCityList() {
        viewModelScope.launch {
            // InFlight is set first, so the view shows loading until updateView replaces it.
            setViewState(
                CityListUIIntent.ViewState(FetchStatus.InFlight, null)
            )
            // An exception thrown by getCityList becomes an AsyncResult.Error with a null first
            // argument, so thrown failures and returned errors reach the same Error state.
            val cityListResult = runCatching {
                citListUseCase.getCityList()
            }
            cityListResult.onSuccess { updateView(it) }
            cityListResult.onFailure { throwable -> updateView(AsyncResult.Error(null, throwable)) }
        }
    }

    private fun hideListItemSelection() {
        setViewEffect(CityListUIIntent.ViewEffect.HideListItemSelected)
    }

}
