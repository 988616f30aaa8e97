/*
 * Lets the user pick a meeting location, either the device's current position, a recently used
 * place or a result of a text search, and returns it to the caller as a Center extra. The view
 * model drives the screen through two streams: search states fill the lists, and dialog states
 * either finish at once or ask the user to confirm first. Every selection goes through sendCenter,
 * which records the center before the view model decides; onDialogConfirmed later finishes with
 * that recorded center. The current-location row starts as an empty placeholder and is filled from
 * the fused location client, falling back to a single live fix or a settings check when no last
 * location or center is available.
 */
package com.solrarel.ragnarok.universal.ui.ui.testDrive.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import dialog.LocationDialog.LocationDialogCallback
import databinding.ActivityLocationSearchBinding
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.solrarel.ragnarok.data.util.PermissionUtils
import com.solrarel.ragnarok.domain.entity.chat.ChatAd
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.meeting.Center
import constants.LocationType
import injection.Injector
import dialog.DialogHelper
import adapter.BaseFieldView
import adapter.CurrentLocationAdapter
import adapter.RecentLocationAdapter
import adapter.RecentLocationTitleAdapter
import adapter.TrackingService2
import location.LocationPermissions
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.launch
import bw.KeyboardUtils
import base.BaseActivity
import factory.ViewModelFactory
import permissions.LocationSearchPermissions
import resources.R
import viewmodel.LoaderUseCase
import state.LocationDialogState
import state.LocationSearchState
import search.AbTestService
import listener.RagnarokSearchViewListener
import adapter.LoaderListener

class LocationSearchActivity : BaseActivity<ActivityLocationSearchBinding>(), AbTestService, TrackingService2,
        RagnarokSearchViewListener, LoaderListener, LocationDialogCallback {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Adapter for the search results list; it is attached to searchResultsList in onCreate, not to
     * the concat adapter.
     */
    private lateinit var locationSearchAdapter: BaseFieldView
    lateinit var fusedLocationClient: FusedLocationProviderClient
    private var chatAd: ChatAd? = null
    private var chatProfile: ChatProfile? = null
    private var conversation: Conversation? = null

    /**
     * Kept so onDestroy can unregister the single-update request started by
     * requestLocationUpdates.
     */
    private var locationUpdateCallback: LocationUpdateCallback? = null
    /**
     * Count and query from the latest Results state; they stay 0 and "" until a search has
     * returned, so selections made before any search report those values.
     */
    private var totalCount: Int = 0
    private var activityContext: Context = this

    lateinit var currentLocationAdapter: CurrentLocationAdapter
    lateinit var recentLocationAdapter: RecentLocationAdapter
    lateinit var recentLocationTitleAdapter: RecentLocationTitleAdapter
    /**
     * Holds the current-location adapter first; on non-empty suggestions the recent title and
     * recent list adapters are appended after it, so the rows read current location, title, then
     * recents.
     */
    private val concatAdapter = ConcatAdapter()

    private val viewModel: LoaderUseCase by viewModels { viewModelFactory }
    private var searchQuery: String = ""
    /**
     * Last center passed to sendCenter, read back when the user confirms the far-location prompt.
     */
    private var selectedCenter: Center? = null

    override fun getLayoutId(): Int {
        return R.layout.location_search_layout
    }

    /**
     * Shows the current location list, backed by the shared concat adapter.
     * The recent location adapter is not used here.
     */
    private fun setupCurrentLocation(adapter: CurrentLocationAdapter, adapter1: RecentLocationAdapter) {
        binding.locationsList.visibility = View.VISIBLE
        concatAdapter.addAdapter(adapter)
        binding.locationsList.layoutManager = LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false)
        binding.locationsList.adapter = concatAdapter
    }

    /**
     * Sets up the Toolbar for this activity.
     */
    private fun setupToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        binding.toolbar.setContentInsetStartWithNavigation(0)
        binding.toolbar.setContentInsetsAbsolute(0, 0)
        binding.toolbar.setTitle(getString(R.string.marketplace_meeting_location_label))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setSupportActionBar(binding.toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getInstance().getComponent().inject(this)
        conversation = intent?.getSerializableExtra("conversationExtra") as Conversation?
        chatProfile = conversation?.profile
        chatAd = conversation?.currentAd
        setupToolbar()
        binding.searchView.onRagnarokSearchViewListener = this
        // Both streams are bound to this activity's lifecycle, so states arrive only while it is
        // started.
        viewModel.states().observe({ lifecycle }) { observeSearchState(it) }
        viewModel.dialogStates().observe({ lifecycle }) { observeDialogState(it) }
        locationSearchAdapter = BaseFieldView(arrayListOf(), this)
        with(binding.searchResultsList) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = locationSearchAdapter
        }
        // A single default Center stands in for the current location until loadLastLocation or
        // handleLocationResult replaces it.
        val centersList = mutableListOf<Center>()
        centersList.add(Center())
        currentLocationAdapter = CurrentLocationAdapter(centersList, this)
        recentLocationAdapter = RecentLocationAdapter(listener = this)
        recentLocationTitleAdapter = RecentLocationTitleAdapter()
        setupCurrentLocation(currentLocationAdapter, recentLocationAdapter)
        // The device location lookup runs alongside the view model's recent-location and
        // conversation loads; neither waits on the other.
        loadLastLocation()
        viewModel.loadRecentLocations()
        viewModel.loadConversation(conversation)
    }

    /**
     * Either returns the selected center or asks the user to confirm a location far from the showroom.
     */
    private fun observeDialogState(dialogState: LocationDialogState) {
        when (dialogState) {
            is LocationDialogState.Prompt -> {
                // The prompt message is filled with the selected location's name and the showroom
                // address, or an empty string when the profile has none.
                val meetingLocation = viewModel.selectedLocationName()
                val showroomName = chatProfile?.showroomAddress?.address ?: ""
                val message = String.format(getString(R.string.ragnarok_label_location_search_dialog), meetingLocation, showroomName)
                // This activity is passed as the dialog callback, so the buttons end up in
                // onDialogConfirmed and onDialogDismissed.
                DialogHelper.showDialog(this, message, "", getString(R.string.continue_prompt), getString(R.string.dismiss), R.drawable.ic_warning, this, false)
            }
            is LocationDialogState.Selected -> {
                finishWithCenter(dialogState.center)
            }
        }
    }

    /**
     * Updates the UI based on the result of the location search.
     */
    private fun observeSearchState(result: LocationSearchState) {
        when (result) {
            is LocationSearchState.Suggestions -> {
                if (result.centers.isNotEmpty()) {
                    concatAdapter.addAdapter(recentLocationTitleAdapter)
                    concatAdapter.addAdapter(recentLocationAdapter)
                    recentLocationAdapter.setItems(result.centers)
                }
            }
            is LocationSearchState.Results -> {
                // Showing results hides the current and recent list; onSearchCleared swaps the two
                // lists back.
                totalCount = result.totalCount
                searchQuery = result.query
                binding.locationsList.visibility = View.GONE
                binding.searchResultsList.visibility = View.VISIBLE
                locationSearchAdapter.setItems(result.centers)
            }
            is LocationSearchState.Loading -> {
            }
        }
    }

    override fun onDialogConfirmed() {
        // Finishes only when the conversation supplied both an ad and a profile and a center was
        // recorded by sendCenter; otherwise confirming leaves the screen open.
        if (chatAd != null && chatProfile != null) selectedCenter?.let { finishWithCenter(it) }
    }

    override fun onSearchCleared() {
        binding.searchResultsList.visibility = View.GONE
        binding.locationsList.visibility = View.VISIBLE
    }

    override fun onSearchClosed() {
        binding.searchView.reset()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation returns RESULT_CANCELED with an empty intent, so the caller gets no
        // location extra.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
        return true
    }

    override fun onSearchQueryChanged(text: String) {
        // Searches start at four characters: "abc" is ignored, "abcd" calls the view model.
        if (text.length > 3) {
            viewModel.search(text)
        }
    }

    override fun onDialogDismissed() {}

    override fun onRecentLocationSelected(center: Center) {
        sendCenter(center, LocationType.RECENT_LOCATION.name, searchQuery, 0)
    }

    @SuppressLint("MissingPermission")
    private fun loadLastLocation() {
        fusedLocationClient = FusedLocationProviderClient(activityContext)
        // Without location permission or with location services off, nothing is requested and the
        // placeholder row stays.
        if (PermissionUtils.hasLocationPermissions(activityContext) && LocationPermissions.isLocationEnabled(activityContext)) {
            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                if (location == null) {
                    // A null last location, which the fused client can return when no fix is
                    // cached, falls back to one live update.
                    requestLocationUpdates()
                } else {
                    lifecycleScope.launch {
                        // getCenter suspends inside lifecycleScope, so the lookup is dropped if
                        // the activity is destroyed first.
                        val center = viewModel.getCenter(
                                location.latitude,
                                location.longitude
                        )
                        if (center == null) {
                            // When no center can be built from the coordinates, a fresh fix is
                            // requested instead of showing nothing.
                            requestLocationUpdates()
                        } else {
                            currentLocationAdapter.setItems(arrayListOf(center))
                        }
                    }
                }
            }
        }
    }

    private fun checkLocationSettings() {
        val googleApiClient = GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build()

        googleApiClient.connect()
        // Asks for high accuracy at a 10000 ms interval with a 5000 ms fastest interval, used only
        // to test whether the device settings satisfy such a request.
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 10000
        locationRequest.fastestInterval = (10000 / 2).toLong()

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        // Asks that the settings dialog be shown to the user when a change is needed.
        builder.setAlwaysShow(true)

        val result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
        val activity = this
        result.setResultCallback { result1 ->
            val status = result1.status

            // SUCCESS retries the location load directly; RESOLUTION_REQUIRED opens the system
            // settings dialog under request code 11112, which onActivityResult matches; other
            // status codes are ignored.
            when (status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> {
                    activity.loadLastLocation()
                }
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    try {
                        status.startResolutionForResult(activity, 11112)
                    } catch (e: IntentSender.SendIntentException) {
                    }
                }
            }
        }
    }

    /**
     * Hands the chosen center to the view model together with how it was picked.
     */
    private fun sendCenter(center: Center, data: String?, data1: String?, i: Int) {
        // Recorded before the view model call because the view model may answer with a Prompt,
        // after which only this field carries the center to onDialogConfirmed.
        selectedCenter = center
        viewModel.selectLocation(center, conversation, data, data1, i)
    }

    override fun onCurrentLocationSelected(center: Center) {
        // A row whose center has no address1 is treated as not yet resolved, so tapping it starts
        // the permission and settings flow instead of selecting it.
        if (center.address1.isNullOrEmpty()){
            LocationSearchPermissions.requestLocationSettingsWithPermissionCheck(this)
        } else{
            sendCenter(center, LocationType.CURRENT_LOCATION.name, searchQuery, 0)
        }
    }

    override fun onSearchResultSelected(center: Center) {
        // Only manual search selections pass the result total; recent and current selections pass
        // 0.
        sendCenter(center, LocationType.MANUAL_LOCATION.name, searchQuery, totalCount)
        KeyboardUtils.hideKeyboard(binding.root)
    }

    override fun onDestroy() {
        // Listeners, adapters and the pending location callback are released before
        // super.onDestroy so no view or adapter reference survives the activity.
        binding.searchView.onRagnarokSearchViewListener = null
        currentLocationAdapter.release()
        recentLocationAdapter.release()
        locationSearchAdapter.release()
        if (locationUpdateCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationUpdateCallback)
            locationUpdateCallback = null
        }

        binding.locationsList.adapter = null
        binding.searchResultsList.adapter = null
        super.onDestroy()
    }

    private fun finishWithCenter(center: Center) {
        // Replaces the activity's own intent with a new one that carries only the chosen center
        // under "location_search_result".
        intent = Intent()
        intent.putExtra("location_search_result", center)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are forwarded so LocationSearchPermissions can call back into the
        // matching handler on this activity.
        LocationSearchPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Matches the request code used by startResolutionForResult; only RESULT_OK reloads
            // the location, and a cancelled settings dialog leaves the row unchanged.
            11112 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        loadLastLocation()
                    }
                }
            }
        }
    }

    fun onLocationPermissionRevoked() {
        activityContext?.run {
            // The dialog's positive action runs the settings check; the negative action does
            // nothing.
            LocationPermissions.showLocationPermissionDialog(this,
                    { checkLocationSettings() },
                    {}
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // The interval and fastest interval are near zero and numUpdates is 1, so the client
        // delivers one fix as soon as it can and then stops.
        locationRequest.interval = 5
        locationRequest.fastestInterval = 0
        locationRequest.numUpdates = 1
        // Replaces the client created in loadLastLocation, so onDestroy removes updates from the
        // client that registered them.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        locationUpdateCallback = LocationUpdateCallback(this)
        fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationUpdateCallback,
                Looper.myLooper()
        )
    }

    /**
     * Called from LocationUpdateCallback with the delivered fix; if getCenter returns null, the
     * current-location row keeps its previous item.
     */
    fun handleLocationResult(locationResult: LocationResult) {
        val lastLocation = locationResult.lastLocation
        lifecycleScope.launch {
            launch {
                val center = viewModel.getCenter(lastLocation.latitude, lastLocation.longitude)
                center?.let {
                    currentLocationAdapter.setItems(arrayListOf(it))
                }
            }
        }
    }

    /**
     * Public entry to the settings check so code outside the activity can start it.
     */
    fun requestLocationSettings() {
        checkLocationSettings()
    }

    fun onCurrentLocationPermissionDenied() {
        activityContext?.run {
            // Same dialog as for a revoked permission: confirming starts the settings check,
            // declining does nothing.
            LocationPermissions.showLocationPermissionDialog(this,
                    { checkLocationSettings() },
                    {}
            )
        }
    }

    /**
     * Forwards each non-null location result to the activity through a weak reference, dropping it
     * once the activity has been collected.
     */
    inner class LocationUpdateCallback(activity: LocationSearchActivity) : LocationCallback() {
        private val activityRef: WeakReference<LocationSearchActivity> = WeakReference(activity)

        override fun onLocationResult(locationResult: LocationResult?) {
            activityRef.get()?.run {
                locationResult?.let { this.handleLocationResult(it) }
            }
        }
    }
}
