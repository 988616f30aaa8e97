/*
 * Shows the booking location screen as one list that combines a current-location row, a header and
 * the fetched cities, and drives it through two sub view models. Clicks from the adapter wrapper
 * become view events sent to CurrentLocationViewModel or CityListViewModel. Their LiveData states
 * and effects come back through four observers, which update the view holder, show permission or
 * GPS dialogs, track completion, or leave the screen. Both sub view models are lateinit and are
 * created in initializeViews, which must run before any event is dispatched. The location
 * permission request and its result handler share request code 1000.
 */
package olx.com.autosposting.presentation.booking.view

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ConcatAdapter
import helpers.AlertDialogHelper
import helpers.LocationPermissionChecker
import olx.com.autosposting.domain.data.booking.entities.CMCCity
import olx.com.autosposting.domain.data.booking.entities.CurrentLocationCity
import olx.com.autosposting.domain.data.common.IGenericEntity
import olx.com.autosposting.presentation.booking.adapter.location.LocationScreenAdapterWrapper
import olx.com.autosposting.presentation.booking.viewmodel.CityListViewModel
import olx.com.autosposting.presentation.booking.viewmodel.CurrentLocationViewModel
import olx.com.autosposting.presentation.booking.viewmodel.LocationScreenViewModel
import olx.com.autosposting.presentation.booking.viewmodel.intents.LocationScreenIntent
import olx.com.autosposting.presentation.booking.viewmodel.valueobjects.LocationStatus
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import res.ActionIds
import res.Layouts
import res.Strings

class BookingLocationFragment :
    BookingLocationBaseFragment<BookingLocationFragment.LocationFragmentVH>() {

    /**
     * Set in initSubViewModels; reading either one before initializeViews has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentLocationViewModel: CurrentLocationViewModel
    private lateinit var cityListViewModel: CityListViewModel

    /**
     * The observers are stored as fields and attached to viewLifecycleOwner in initSubViewModels,
     * so each new view lifecycle re-binds the same instances.
     */
    private val currentLocationStateObserver =
        Observer<LocationScreenIntent.CurrentLocationUIIntent.ViewState> {
            handleCurrentLocationState(it)
        }

    private val currentLocationEffectObserver =
        Observer<LocationScreenIntent.CurrentLocationUIIntent.ViewEffect> {
            handleCurrentLocationEffect(it)
        }

    private val cityListStateObserver =
        Observer<LocationScreenIntent.CityListUIIntent.ViewState?> {
            handleCityListState(it)
        }

    private val cityListEffectObserver =
        Observer<LocationScreenIntent.CityListUIIntent.ViewEffect> {
            handleCityListEffect(it)
        }

    /**
     * Loading and failure are shown by putting a placeholder CurrentLocationCity into the
     * current-location row, with the status text as its name. UnSelected passes null, which clears
     * that row's selection.
     */
    private fun handleCurrentLocationEffect(effect: LocationScreenIntent.CurrentLocationUIIntent.ViewEffect?) {
        effect?.let {
            when (it) {
                is LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.ShowCurrentLocationSelected ->
                    onCurrentLocationSelected(it.gpsLocation)
                LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.ShowCurrentLocationLoading ->
                    showCurrentLocation(loadingLocationCity())
                LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.ShowCurrentLocationLoadFailed ->
                    showCurrentLocation(errorLocationCity())
                LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.ShowCurrentLocationUnSelected ->
                    onCurrentLocationSelected(null)
                LocationScreenIntent.CurrentLocationUIIntent.ViewEffect.NavigateToCenterList ->
                    navigateToCenterList()
            }
        }
    }

    /**
     * LocationServiceDisabled and PermissionNotGranted act only when showSelected is true, so a
     * state emitted without a user click opens no dialog.
     */
    private fun handleCurrentLocationState(state: LocationScreenIntent.CurrentLocationUIIntent.ViewState) {
        when (val locationStatus = state.locationStatus) {
            is LocationStatus.CurrentLocationResult -> showCurrentLocation(locationStatus.currentLocationCity)
            is LocationStatus.LocationServiceDisabled -> showLocationServiceDialog(locationStatus.showSelected)
            is LocationStatus.PermissionNotGranted -> handlePermissionNotGranted(locationStatus.showSelected)
        }
    }

    private fun handleCityListEffect(effect: LocationScreenIntent.CityListUIIntent.ViewEffect?) {
        // Effects that arrive while no view holder exists are dropped, not queued.
        viewHolder?.let {
            effect?.let {
                when (it) {
                    is LocationScreenIntent.CityListUIIntent.ViewEffect.ShowListItemSelected ->
                        bindSelectedCity(it.cmcCity)
                    LocationScreenIntent.CityListUIIntent.ViewEffect.HideListItemSelected ->
                        clearCitySelection()
                    LocationScreenIntent.CityListUIIntent.ViewEffect.NavigateToCenterList ->
                        navigateToCenterList()
                }
            }
        }
    }

    private fun handleCityListState(state: LocationScreenIntent.CityListUIIntent.ViewState?) {
        viewHolder?.let { viewHolder ->
            state?.let {
                // The error is cleared both when a fetch starts and once data arrives. An Error
                // also empties the list, so stale cities are not shown beside the error.
                when (val fetchStatus = it.fetchStatus) {
                    FetchStatus.InFlight -> {
                        viewHolder.bindViewError(null)
                        viewHolder.showLoadingView(true)
                    }
                    FetchStatus.Fetched -> {
                        viewHolder.showLoadingView(false)
                        showCities(it.data)
                        viewHolder.bindViewError(null)
                    }
                    is FetchStatus.Error -> {
                        viewHolder.showLoadingView(false)
                        showCities(null)
                        viewHolder.bindViewError(fetchStatus.errorType)
                    }
                }
            }
        }
    }

    /**
     * This only acts when showSelected is true. If the system says a rationale should be shown,
     * the rationale dialog appears and its OK button requests the permission; otherwise the
     * permission is requested directly.
     */
    private fun handlePermissionNotGranted(showSelected: Boolean) {
        if (showSelected) {
            if (hasLocationPermission())
                showPermissionRationale(false)
            else
                requestLocationPermission()
        }
    }

    /**
     * Returns shouldShowRequestPermissionRationale, which is true only after an earlier denial
     * without "don't ask again". It does not check whether the permission is held.
     */
    private fun hasLocationPermission() = ActivityCompat.shouldShowRequestPermissionRationale(
        requireActivity(),
        android.Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Opens the system details page for this app, where a permission that was denied for good can
     * be granted by hand.
     */
    private fun openAppSettings() {
        val settingsIntent = Intent()
        settingsIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        settingsIntent.data = Uri.fromParts(
            "package",
            requireActivity().applicationContext.packageName,
            null
        )
        startActivity(settingsIntent)
    }

    private fun onCurrentLocationSelected(gpsLocation: CurrentLocationCity?) {
        viewHolder?.bindCurrentLocationSelected(gpsLocation)
        // Tracking reads the view model's current state, not the argument, so a completion event
        // fires only when that state is a CurrentLocationResult. The cast throws if
        // currentViewState is of another type.
        val vs =
            currentLocationViewModel.currentViewState as LocationScreenIntent.CurrentLocationUIIntent.ViewState
        val lcStatus = vs.locationStatus
        if (lcStatus is LocationStatus.CurrentLocationResult) {
            trackEventWithParams(
                "booking_location_complete",
                currentLocationTrackingParams(lcStatus.currentLocationCity)
            )
        }
    }

    private fun showLocationServiceDialog(showSelected: Boolean) {
        if (showSelected) {
            AlertDialogHelper.showDialog(
                this.requireContext(),
                resources.getString(Strings.dialog_gps_title),
                resources.getString(Strings.dialog_gps_body),
                resources.getString(Strings.dialog_gps_settings_short),
                resources.getString(Strings.cancel),
                { openLocationSettings() }
            )
        }
    }

    private fun openLocationSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    private fun bindSelectedCity(city: CMCCity) {
        viewHolder?.bindSelectedLocation(city)
    }

    /**
     * showSettings decides what OK does. True opens the app settings page, as used after a refused
     * request in onRequestPermissionsResult; false asks for the permission again.
     */
    private fun showPermissionRationale(showSettings: Boolean) {
        AlertDialogHelper.showDialog(
            this.requireContext(),
            resources.getString(Strings.location_rationale_title),
            resources.getString(Strings.location_rationale_message),
            resources.getString(Strings.ok),
            resources.getString(Strings.cancel),
            { if (showSettings) openAppSettings() else requestLocationPermission() }
        )
    }

    /**
     * A null result leaves the current-location row unchanged.
     */
    private fun showCurrentLocation(result: CurrentLocationCity?) {
        viewHolder?.apply {
            if (result != null) {
                displayCurrentLocation(result)
            }
        }
    }

    /**
     * ViewModelProvider(this) scopes both view models to the fragment, so they outlive view
     * recreation while their observers are re-bound to each new viewLifecycleOwner.
     */
    private fun initSubViewModels() {
        currentLocationViewModel = ViewModelProvider(this)[CurrentLocationViewModel::class.java]
        cityListViewModel = ViewModelProvider(this)[CityListViewModel::class.java]
        currentLocationViewModel.viewStates().observe(viewLifecycleOwner, currentLocationStateObserver)
        currentLocationViewModel.viewEffects().observe(viewLifecycleOwner, currentLocationEffectObserver)
        cityListViewModel.viewStates().observe(viewLifecycleOwner, cityListStateObserver)
        cityListViewModel.viewEffects().observe(viewLifecycleOwner, cityListEffectObserver)
    }

    private fun showCities(list: List<CMCCity>?) {
        viewHolder?.showList(list)
    }

    /**
     * For example, a city with id 5 gives location_type "tree", place_selected_id 5 and
     * chosen_option set to its displayName.
     */
    private fun cityTrackingParams(city: CMCCity): Map<String, Any> {
        return mapOf(
            "location_type" to "tree",
            "place_selected_id" to city.id,
            "chosen_option" to city.displayName
        )
    }

    /**
     * The city argument is not read, so near-me completions carry only the location type.
     */
    private fun currentLocationTrackingParams(city: CurrentLocationCity): Map<String, Any> {
        return mapOf("location_type" to "nearme")
    }

    private fun clearCitySelection() {
        viewHolder?.bindSelectedLocation(null)
    }

    /**
     * Order matters here: both sub view models must exist before the two load events are
     * dispatched.
     */
    override fun initializeViews() {
        initSubViewModels()
        dispatchCityListEvent(LocationScreenIntent.CityListUIIntent.ViewEvent.LoadCityList)
        dispatchCurrentLocationEvent(LocationScreenIntent.CurrentLocationUIIntent.ViewEvent.LoadCurrentLocation)
    }

    /**
     * Detaches the RecyclerView adapter before the base class tears down the view.
     */
    override fun onDestroyView() {
        viewHolder?.onDestroyView()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 1000 matches the code passed in requestLocationPermission. If the permission is now
        // held, the click is replayed so the location is fetched without another tap. If it is not
        // held, location services are off and no rationale would be shown, the dialog offers the
        // app settings page instead.
        when (requestCode) {
            // location permission request
            1000 -> {
                if (LocationPermissionChecker(requireContext()).hasLocationPermission()) {
                    dispatchCurrentLocationEvent(
                        LocationScreenIntent.CurrentLocationUIIntent.ViewEvent.CurrentLocationClicked
                    )
                } else if (!LocationPermissionChecker(requireContext()).isLocationEnabled() &&
                    !shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)
                ) {
                    showPermissionRationale(true)
                }
            }
        }
    }

    /**
     * Reloads on every resume, so coming back from the location or app settings screens opened
     * here queries the current location again.
     */
    override fun onResume() {
        super.onResume()
        dispatchCurrentLocationEvent(LocationScreenIntent.CurrentLocationUIIntent.ViewEvent.LoadCurrentLocation)
    }

    override fun createViewHolder(containerView: View): LocationFragmentVH {
        return LocationFragmentVH(containerView)
    }

    /**
     * Only the city list is reloaded; the current-location row is left as it is.
     */
    override fun reloadLocation() {
        dispatchCityListEvent(LocationScreenIntent.CityListUIIntent.ViewEvent.LoadCityList)
    }

    override fun layoutId(): Int {
        return Layouts.fragment_booking_location
    }

    /**
     * Owns the RecyclerView and the ConcatAdapter from LocationScreenAdapterWrapper. The wrapper
     * holds the rows and the selection, and its click LiveData feeds events back into the sub view
     * models.
     */
    inner class LocationFragmentVH(view: View) :
        BookingLocationBaseFragment<LocationFragmentVH>.LocationBaseFragmentVH(view) {

        private val recyclerView: RecyclerView = view.findViewById(ActionIds.locationListView)
        private val mergeAdapterWrapper = LocationScreenAdapterWrapper()
        private val locationListAdapter: ConcatAdapter = mergeAdapterWrapper.mergeAdapter()

        init {
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = locationListAdapter
            // City clicks are tracked here straight away. Current-location completion is tracked
            // later, in onCurrentLocationSelected, once the view model reports a result.
            mergeAdapterWrapper.itemClickEvents().observe(viewLifecycleOwner) {
                when (it) {
                    LocationScreenAdapterWrapper.ItemClickEvent.OnCurrentLocationClicked -> {
                        dispatchCurrentLocationEvent(
                            LocationScreenIntent.CurrentLocationUIIntent.ViewEvent.CurrentLocationClicked
                        )
                    }
                    is LocationScreenAdapterWrapper.ItemClickEvent.OnCityListItemClicked -> {
                        dispatchCityListEvent(
                            LocationScreenIntent.CityListUIIntent.ViewEvent.ListItemClicked(
                                it.selectedItem
                            )
                        )
                        trackEventWithParams(
                            "booking_location_complete",
                            cityTrackingParams(it.selectedItem)
                        )
                    }
                }
            }
        }

        /**
         * The cast throws unless a CurrentLocationCity is passed. After the row is set,
         * LoadLastSelectedLocation asks the view model for the last selected location so it can be
         * marked again.
         */
        fun displayCurrentLocation(currentLocation: IGenericEntity) {
            mergeAdapterWrapper.setCurrentLocation(currentLocation as CurrentLocationCity)
            dispatchCurrentLocationEvent(LocationScreenIntent.CurrentLocationUIIntent.ViewEvent.LoadLastSelectedLocation)
        }

        /**
         * The header is set before each list. LoadLastSelectedLocation follows so that a city
         * chosen earlier can be marked in the new list; a null list from an Error state is passed
         * on unchanged.
         */
        fun showList(list: List<CMCCity>?) {
            mergeAdapterWrapper.setListHeader(locationListHeader())
            mergeAdapterWrapper.setCityList(list)
            dispatchCityListEvent(LocationScreenIntent.CityListUIIntent.ViewEvent.LoadLastSelectedLocation)
        }

        fun bindCurrentLocationSelected(currentLocationCity: CurrentLocationCity?) {
            mergeAdapterWrapper.setSelectedCurrentLocation(currentLocationCity)
        }

        fun bindSelectedLocation(selectedLocation: CMCCity?) {
            mergeAdapterWrapper.setSelectedCity(selectedLocation)
        }

        fun onDestroyView() {
            recyclerView.adapter = null
        }
    }

    override fun createViewModel(): LocationScreenViewModel =
        ViewModelProvider(this)[LocationScreenViewModel::class.java]

    /**
     * Leaves this screen through the base class's back handling.
     */
    private fun navigateToCenterList() {
        super.onBackPressed()
    }

    private fun dispatchCityListEvent(intent: LocationScreenIntent.CityListUIIntent.ViewEvent) =
        cityListViewModel.processEvent(intent)

    private fun dispatchCurrentLocationEvent(intent: LocationScreenIntent.CurrentLocationUIIntent.ViewEvent) =
        currentLocationViewModel.handleViewEvent(intent)

    /**
     * Uses the fragment's requestPermissions, so the result arrives in onRequestPermissionsResult
     * with code 1000.
     */
    private fun requestLocationPermission() {
        requestPermissions(
            arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
            1000
        )
    }

    private fun errorLocationCity(): CurrentLocationCity =
        CurrentLocationCity(resources.getString(Strings.error_fetching_location))

    private fun loadingLocationCity(): CurrentLocationCity =
        CurrentLocationCity(resources.getString(Strings.fetching_location))

    private fun locationListHeader(): String {
        return resources.getString(Strings.location_list_header)
    }
}
