/*
 * Drives the current-location part of the booking location screen. A view event either requests
 * the device location or reads back the location already saved in the booking draft. A location
 * request first checks that location services are on and permission is granted, and each failed
 * check sets a matching failure state. Otherwise the use case's result stream is subscribed to
 * from a background scope, and each result comes back on viewModelScope as a view state. For a
 * user click, the city is also written into the shared booking draft, which is read, changed and
 * saved back each time, before the screen moves to the center list.
 */
package olx.com.autosposting.presentation.booking.viewmodel

import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import location.LocationUtils
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.data.booking.entities.CurrentLocationCity
import olx.com.autosposting.domain.data.booking.entities.LocationData
import olx.com.autosposting.domain.usecase.booking.location.CurrentLocationUseCase
import olx.com.autosposting.presentation.booking.viewmodel.intents.LocationScreenIntent
import olx.com.autosposting.presentation.booking.viewmodel.valueobjects.LocationStatus
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import bookingdraft.BookingDraftUseCase

class CurrentLocationViewModel (
    private val currentLocationUseCase: CurrentLocationUseCase = CurrentLocationUseCase(),
    private val locationUtils: LocationUtils = LocationUtils(),
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase(),
    private val coroutineScopeProvider: CoroutineScopeProvider = CoroutineScopeProvider()
) : BaseViewModel<LocationScreenIntent.CurrentLocationUIIntent.ViewState, LocationScreenIntent.CurrentLocationUIIntent.ViewEffect,
        LocationScreenIntent.CurrentLocationUIIntent.ViewEvent>() {

    init {
        setViewState(LocationScreenIntent.CurrentLocationUIIntent.ViewState(LocationStatus.Idle))
    }

    /**
     * showSelected is true only for a user click and is carried into the failure states and the
     * result handling. Services are checked before permission, so disabled services report
     * LocationServiceDisabled whatever the permission is.
     */
    private fun checkPermissionState(showSelected: Boolean) {
            if (locationUtils.isLocationEnabled()) {
                if(locationUtils.hasLocationPermission()) {
                    setViewEffect(LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.ShowCurrentLocationLoading)
                    // The subscription is made inside the background scope and passed to
                    // addDisposable, so the base view model holds the Disposable.
                    coroutineScopeProvider.getBackgroundThreadScope().launch {
                        addDisposable(getCurrentLocationDisposable(showSelected))
                    }
                } else {
                    setViewEffect(LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.ShowCurrentLocationLoadFailed)
                    setViewState(
                        LocationScreenIntent.CurrentLocationUIIntent.ViewState(
                            LocationStatus.PermissionNotGranted(showSelected)
                        )
                    )
                }
            } else {
                setViewEffect(LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.ShowCurrentLocationLoadFailed)
                setViewState(
                    LocationScreenIntent.CurrentLocationUIIntent.ViewState(
                    LocationStatus.LocationServiceDisabled(showSelected)))
            }
    }

    private suspend fun getCurrentLocationDisposable(showSelected: Boolean): Disposable {
        // Only an onNext handler is given, so each emitted result goes to onCurrentLocationResult
        // with the same showSelected flag.
        return currentLocationUseCase.getCurrentLocation().subscribe { result ->
                onCurrentLocationResult(showSelected, result)
        }
    }

    /**
     * Updates are relaunched on viewModelScope because the result can arrive off the main thread.
     * A result that is neither Success nor Error changes nothing.
     */
    private fun onCurrentLocationResult(showSelected: Boolean, result: AsyncResult<CurrentLocationCity>) {
        if (result is AsyncResult.Success) {
            viewModelScope.launch {
                setViewState(
                    LocationScreenIntent.CurrentLocationUIIntent.ViewState(
                        LocationStatus.CurrentLocationResult(
                            result.data
                        )
                    )
                )
                // With showSelected false (LoadCurrentLocation) only the state is updated. With
                // true, the draft is saved and the center cleared before the effects fire, so the
                // center list opens against the new location.
                if(showSelected) {
                    saveSelectedLocation(result.data)
                    resetBookingCenter()
                    setViewEffect(
                        LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.ShowCurrentLocationSelected(
                            result.data
                        )
                    )
                    setViewEffect(LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.NavigateToCenterList)
                }
            }
        } else if (result is AsyncResult.Error) {
            viewModelScope.launch {
                setViewEffect(LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.ShowCurrentLocationLoadFailed)
            }
        }
    }

    /**
     * Dropping the center means a center picked for an earlier location does not stay in the draft
     * after the location changes.
     */
    private fun resetBookingCenter() {
        val draftObject = bookingDraftUseCase.getDraft()
        draftObject.bookingCenter = null
        bookingDraftUseCase.saveDraft(draftObject)
    }

    /**
     * A null city leaves the draft untouched. The new LocationData holds only the current-location
     * city, so any earlier selection is replaced.
     */
    private fun saveSelectedLocation(city: CurrentLocationCity?) {
        city?.let {
            val draftObject = bookingDraftUseCase.getDraft()
            draftObject.selectedLocation = LocationData(null, city)
            bookingDraftUseCase.saveDraft(draftObject)
        }
    }

    /**
     * If the draft has no selected location, or that location has no current-location city, no
     * effect is emitted.
     */
    private fun showLastSelectedLocation() {
       bookingDraftUseCase.getDraft().selectedLocation?.currentLocationCity?.let {
           setViewEffect(LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.ShowCurrentLocationSelected(it))
       }
    }

    /**
     * The two load events share one path and differ only in showSelected: a click selects and
     * navigates, while LoadCurrentLocation only shows the city.
     */
    override fun handleViewEvent(viewEvent: LocationScreenIntent.CurrentLocationUIIntent.ViewEvent) {
        when(viewEvent) {
            LocationScreenIntent.CurrentLocationUIIntent.ViewEvent.CurrentLocationClicked -> {
                checkPermissionState(true)
            }
            LocationScreenIntent.CurrentLocationUIIntent.ViewEvent.LoadCurrentLocation -> {
                checkPermissionState(false)
            }
            LocationScreenIntent.CurrentLocationUIIntent.ViewEvent.ClearSelection -> {
                showUnselectedLocation()
            }
            LocationScreenIntent.CurrentLocationUIIntent.ViewEvent.LoadLastSelectedLocation -> {
                showLastSelectedLocation()
            }
        }
    }

    /**
     * Only the UI is told. The location saved in the draft stays as it is.
     */
    private fun showUnselectedLocation() {
        setViewEffect(LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.ShowCurrentLocationUnSelected)
    }

}
