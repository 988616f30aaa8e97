/*
 * Lets the user pick a home location for a test drive on a map, add a house number and landmark,
 * and save it through an MVI view model. User actions and location results become
 * HomeLocationEvent dispatches on sharedViewModel. The view model answers with HomeLocationEffect
 * values, and renderEffect turns them into view visibility, benefit rows, fee text, dialogs and
 * camera moves. A location comes from the fused provider (the last known fix or one fresh fix),
 * from the camera target after the user drags the map, or from LocationSearchActivity. onAttach
 * must run before initializeViews, and onMapReady before any camera move, because both feed
 * lateinit or lazily built state.
 */
package com.solrarel.ragnarok.universal.ui.ui.testDrive.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import res.R
import databinding.FragmentHomeLocationBinding
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.solrarel.ragnarok.data.util.PermissionUtils
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.meeting.Center
import com.solrarel.ragnarok.domain.entity.testDrive.DistanceLimit
import com.solrarel.ragnarok.domain.entity.testDrive.TestDriveFees
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.LocationSearchActivity
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.TestDriveActivity
import com.solrarel.ragnarok.universal.ui.ui.widget.map.MapFragment
import address.AddressFormatter
import di.AppComponent
import dialog.DialogHelper
import alerts.ActionDialog
import homelocation.HomeLocationArgs
import homelocation.HomeLocationDirections
import homelocation.LocationPermissionRequester
import tooltip.TooltipAnimation
import tooltip.Tooltip
import benefits.HomeTestDriveBenefitsView
import location.LocationPermissions
import bw.KeyboardUtils
import factory.ViewModelFactory
import base.BaseMviFragment
import viewmodel.HomeLocationViewModel
import viewmodel.TestDriveViewModel
import contract.HomeLocationEffect
import contract.HomeLocationEvent
import contract.HomeLocationState
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * As MapFragment.Listener it gets onActionUp when the user releases the map. As OnMapReadyCallback
 * it gets onMapReady once the map created in setupMapFragment is usable.
 */
class HomeLocationFragment : BaseMviFragment<HomeLocationViewModel, FragmentHomeLocationBinding, HomeLocationEvent, HomeLocationState, HomeLocationEffect>(),
    OnMapReadyCallback, MapFragment.Listener {

    /**
     * Read from the host activity's intent in onAttach and forwarded unchanged to
     * LocationSearchActivity under the same extra key.
     */
    private lateinit var conversation: Conversation
    /**
     * Stays null when the fragment has no arguments, and in that case isPrefilled falls back to
     * false.
     */
    private var fragmentArgs: HomeLocationArgs? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var testDriveViewModel: TestDriveViewModel

    /**
     * Scoped to this fragment's own viewModelStore. The factory lambda is only invoked on first
     * access, so viewModelFactory must already be injected by then, which onAttach does before any
     * view setup.
     */
    private val viewModelLazy =
        createViewModelLazy(HomeLocationViewModel::class, { viewModelStore }, { viewModelFactory })
    private val sharedViewModel: HomeLocationViewModel
        get() = viewModelLazy.value
    override fun getViewModel(): HomeLocationViewModel = sharedViewModel

    /**
     * Rebuilt on every setupMapFragment call; onDestroyView detaches this fragment as its
     * listener.
     */
    private var mapFragment: MapFragment? = null
    /**
     * Assigned in initializeViews and again in requestLocationUpdates; onDestroyView uses
     * whichever client is current to remove locationCallback.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Set only in onMapReady. showSavedLocation and clearMap check isInitialized before touching
     * it.
     */
    private lateinit var googleMap: GoogleMap
    private var locationMarker: Marker? = null
    /**
     * Armed by onActionUp and consumed by the next camera-idle event. Camera moves made by
     * moveCamera do not arm it, so only a user drag turns the camera target into a LocationUpdated
     * event.
     */
    private var shouldSyncCamera = false

    /**
     * Holds the fragment only through a WeakReference, so the location client's reference to the
     * callback does not keep the fragment alive.
     */
    private val locationCallback = FragmentLocationCallback(WeakReference(this))
    /**
     * latitude and longitude record the last target passed to moveCamera; showLocationLimitDialog
     * moves the camera back to them.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Taken from the fragment arguments in onAttach. When true, the saved location is shown and
     * onMapReady does not fetch the device location.
     */
    private var isPrefilled = false
    /**
     * Starts as a default Center and is replaced by showSavedLocation or showAddress; whatever it
     * holds is sent with SaveLocation.
     */
    private var center = Center()
    /**
     * houseNumber and landMark hold values from a location search result until an UpdateAddress
     * effect writes them into the fields through showAddress.
     */
    private var houseNumber = ""
    private var landMark = ""

    /**
     * Built once; later calls to showLocationTooltip reuse the existing instance.
     */
    private var tooltip: Tooltip? = null
    private var tooltipPending = true  // false once shown

    /**
     * Any non-empty address, typed or set in code, hides the address error, reveals the house
     * number and landmark fields, and hides the benefits section. Clearing the address does the
     * reverse.
     */
    private val addressTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null) {
                if (s.length > 0) {
                    dataBinding.layoutAddress.tvAddressError.visibility = View.GONE
                    showAddressViews()
                } else {
                    hideAddressViews()
                }
            }
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Only clears the house number error. Showing it is left to the ShowHouseNumberHint effect.
     */
    private val houseNumberTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null && s.length > 0) {
                dataBinding.layoutAddress.tvHouseNumberError.visibility = View.GONE
            }
        }
        override fun afterTextChanged(s: Editable?) {}
    }
    /**
     * Read from the activity intent in initializeViews, empty when the extra is absent, and passed
     * as orignScreen on save.
     */
    private var meetingOrigin = ""

    // Set when the current location is requested explicitly by the user
    private var waitingForLastLocation = false

    /**
     * Receives results from the activity-scoped TestDriveViewModel. A grant leads to
     * fetchLastLocation; a denial goes to the view model as PermissionDenied.
     */
    private fun handleLocationPermission(granted: Boolean) {
        if (granted) {
            fetchLastLocation()
        } else {
            sharedViewModel.dispatch(HomeLocationEvent.PermissionDenied)
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        // Asks for a single high-accuracy fix: numUpdates = 1 ends the request after the first
        // result, which arrives through locationCallback.
        val locationRequest = LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 5
            fastestInterval = 0
            numUpdates = 1
        }
        // Reached from an asynchronous success listener, so the fragment may already be detached;
        // requireActivity would throw in that case.
        if (isAdded) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.myLooper()
            )
        }
    }

    /**
     * Rows already held by llBenefits are replaced by the given benefits.
     */
    private fun showBenefits(title: String, benefits: List<String>) {
        dataBinding.layoutBenefits.tvTitle.text = title
        // Old rows are removed first so that repeated ShowDetails effects do not stack duplicate
        // rows.
        dataBinding.layoutBenefits.llBenefits.removeAllViews()
        benefits.forEach {
            val benefit = HomeTestDriveBenefitsView(requireContext())
            benefit.setHomeTestDriveBenefits(it)
            dataBinding.layoutBenefits.llBenefits.addView(benefit)
        }
    }

    private fun showSavedLocation(center: Center) {
        // Setting the text here also fires addressTextWatcher.
        dataBinding.layoutAddress.etAddress.text = AddressFormatter.format(center)
        dataBinding.layoutAddress.etHouseNumber.text = center.houseNumber
        dataBinding.layoutAddress.etLandmark.text = center.landMark
        this.center = center
        showAddressViews()
        // The camera move is deferred by 300 ms and skipped if the map is still not ready by then;
        // it is not retried.
        Handler().postDelayed({
            if (::googleMap.isInitialized) {
                moveCamera(center.lat,center.lng)
            }
        }, 300)
    }

    private fun showFees(fees: TestDriveFees) {
        // With a discount, the template is filled with both fees, and the first occurrence of the
        // standard fee text is struck through and bolded. For example, if the result were "Fee 500
        // now 300", "500" is found at index 4 and the spans cover 4 to 7.
        if (!TextUtils.isEmpty(fees.discountedFees)) {
            val fullString = resources.getString(R.string.label_test_drive_discounted_fees)
            val newFees = String.format(fullString, fees.standardFees, fees.discountedFees)
            val spannable = SpannableString(newFees)
            val targetStr = fees.standardFees.toString()

            // If the standard fee text does not appear in the formatted string, the text is shown
            // without spans.
            if (spannable.contains(targetStr)) {
                spannable.setSpan(
                    StrikethroughSpan(),
                    spannable.indexOf(targetStr),
                    spannable.indexOf(targetStr) + targetStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    spannable.indexOf(targetStr),
                    spannable.indexOf(targetStr) + targetStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            dataBinding.layoutBenefits.tvFees.text = spannable

        } else {
            // Without a discount, only the standard fee is formatted into the plain fee label.
            val fullString = resources.getString(R.string.label_home_test_drive_fees)
            val newFees = String.format(fullString, fees.standardFees)
            dataBinding.layoutBenefits.tvFees.text = newFees
        }
    }

    /**
     * The house number and landmark come from the fields stored by updateAddress, not from the
     * passed center.
     */
    private fun showAddress(center: Center) {
        this.center = center
        dataBinding.layoutAddress.etAddress.text = AddressFormatter.format(this.center)
        dataBinding.layoutAddress.etHouseNumber.text = houseNumber
        dataBinding.layoutAddress.etLandmark.text = landMark
    }

    /**
     * Only stores the values; they reach the fields when showAddress runs for an UpdateAddress
     * effect.
     */
    private fun updateAddress(center: Center) {
        houseNumber = center.houseNumber
        landMark = center.landMark
    }

    private fun showLocationLimitDialog(limit: DistanceLimit, title: String, message: String?) {
        // A null message is replaced by an empty string, so the template always gets two
        // arguments.
        val locationLimit: String = if (message == null) {
            String.format(resources.getString(R.string.label_location_search_dialog), limit.getDistanceWithUnit(), "")
        } else {
            String.format(
                resources.getString(R.string.label_location_search_dialog),
                limit.getDistanceWithUnit(),
                message
            )
        }

        val changeCTA = resources.getString(R.string.label_book_store_test_drive)
        val selectCTA = resources.getString(R.string.label_change_location)

        DialogHelper.show(
            requireActivity(),
            locationLimit,
            "",
            changeCTA,
            selectCTA,
            R.drawable.ic_location_limit,
            object : ActionDialog.LocationDialogCallback() {
                override fun onDismiss() {}
                // Changing location goes back through the view model, which decides whether to
                // open the search.
                override fun onChangeLocation() {
                    sharedViewModel.dispatch(HomeLocationEvent.ChangeLocation)
                }
                // Casts the host activity, so this fragment is expected to live inside
                // TestDriveActivity.
                override fun onSelectStore() {
                    (requireActivity() as TestDriveActivity).selectStoreTab()
                }
            },
            false
        )
        // Recentres the map on the last coordinates recorded by moveCamera while the dialog is
        // open.
        moveCamera(latitude, longitude)
    }

    /**
     * A false argument does nothing. With true, the tooltip is built only if none exists yet, and
     * tooltipPending is cleared either way, so later calls from onLocationSelected pass false.
     */
    private fun showLocationTooltip(show: Boolean) {
        if (show) {
            val anchor = dataBinding.ivLocationMarker
            val horizontalPad = resources.getDimensionPixelOffset(R.dimen.tooltip_horizontal_padding)
            val verticalPad = resources.getDimensionPixelOffset(R.dimen.tooltip_vertical_padding)
            val contentView = (requireContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.home_location_tooltip, null)

            if (tooltip == null) {
                tooltip = Tooltip.Builder(requireContext())
                    .anchor(anchor, 1)
                    .contentView(contentView)
                    .dismissOnClick(true)
                    .style(
                        Tooltip.Style(
                            verticalPad,
                            horizontalPad,
                            androidx.core.content.ContextCompat.getColor(
                                requireContext(),
                                R.color.tooltip_background
                            )
                        )
                    )
                    .animation(TooltipAnimation(1, 500))
                    .rootView(anchor.rootView as ViewGroup)
                    .onDismiss { }
                    .show()
            }
            tooltipPending = false
        }
    }

    @SuppressLint("MissingPermission")
    private fun fetchLastLocation() {
        // Without permission or with location services off, the view model gets PermissionDenied
        // and the provider is not queried.
        if (!PermissionUtils.hasLocationPermissions(requireContext()) ||
            !LocationPermissions.isLocationEnabled(requireContext())
        ) {
            sharedViewModel.dispatch(HomeLocationEvent.PermissionDenied)
            return
        }
        // A null last location falls back to one fresh update, which dispatches LocationUpdated
        // when the user asked for it and otherwise only moves the camera.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                if (location == null) {
                    requestLocationUpdates()
                } else if (waitingForLastLocation) {
                    // The flag is cleared before dispatching, so later fixes only move the camera.
                    waitingForLastLocation = false
                    sharedViewModel.dispatch(HomeLocationEvent.LocationUpdated(location.latitude, location.longitude))
                } else {
                    moveCamera(location.latitude, location.longitude)
                }
            }
    }

    private fun setCoordinates(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * The view model hears the selection first, the tooltip appears on the first selection only,
     * and then the camera recentres.
     */
    private fun onLocationSelected(latitude: Double, longitude: Double) {
        sharedViewModel.dispatch(HomeLocationEvent.LocationSelected(latitude, longitude))
        showLocationTooltip(tooltipPending)
        moveCamera(latitude, longitude)
    }

    /**
     * Records the target first so that showLocationLimitDialog can return to it. The map jumps to
     * zoom 16 and then animates to the same update. This needs onMapReady to have run.
     */
    private fun moveCamera(latitude: Double, longitude: Double) {
        setCoordinates(latitude,longitude)
        val updateZoom = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 16.0f)
        googleMap.moveCamera(updateZoom)
        googleMap.animateCamera(updateZoom)
    }

    /**
     * The address detail fields and the benefits section are shown one at a time: hiding the
     * details brings the benefits back, and showAddressViews does the reverse.
     */
    private fun hideAddressViews(){
        dataBinding.layoutAddress.tvHouseNumberLabel.visibility = View.GONE
        dataBinding.layoutAddress.etHouseNumber.visibility = View.GONE
        dataBinding.layoutAddress.tvLandmarkLabel.visibility = View.GONE
        dataBinding.layoutAddress.etLandmark.visibility = View.GONE
        showBenefitsSection()
    }

    /**
     * The exact inverse of showFeesContent: the empty header, action and message replace the
     * benefits, fees and edit button.
     */
    private fun showEmptyState()
    {
        dataBinding.layoutBenefits.llBenefits.visibility = View.GONE
        dataBinding.layoutBenefits.tvBenefitsLabel.visibility = View.GONE
        dataBinding.layoutBenefits.tvFees.visibility = View.GONE
        dataBinding.layoutBenefits.btnEdit.visibility = View.GONE
        dataBinding.layoutBenefits.tvEmptyHeader.visibility = View.VISIBLE
        dataBinding.layoutBenefits.btnEmptyAction.visibility = View.VISIBLE
        dataBinding.layoutBenefits.tvEmptyMessage.visibility = View.VISIBLE
    }

    /**
     * The view can be destroyed before the map is ready, hence the isInitialized check;
     * locationMarker is reset either way.
     */
    private fun clearMap(){
        if (::googleMap.isInitialized) {
            googleMap.clear()
        }
        locationMarker = null
    }

    private fun showAddressViews() {
        dataBinding.layoutAddress.tvHouseNumberLabel.visibility = View.VISIBLE
        dataBinding.layoutAddress.etHouseNumber.visibility = View.VISIBLE
        dataBinding.layoutAddress.tvLandmarkLabel.visibility = View.VISIBLE
        dataBinding.layoutAddress.etLandmark.visibility = View.VISIBLE
        hideBenefitsSection()
    }

    private fun showFeesContent() {
        dataBinding.layoutBenefits.llBenefits.visibility = View.VISIBLE
        dataBinding.layoutBenefits.tvBenefitsLabel.visibility = View.VISIBLE
        dataBinding.layoutBenefits.tvFees.visibility = View.VISIBLE
        dataBinding.layoutBenefits.btnEdit.visibility = View.VISIBLE
        dataBinding.layoutBenefits.tvEmptyHeader.visibility = View.GONE
        dataBinding.layoutBenefits.btnEmptyAction.visibility = View.GONE
        dataBinding.layoutBenefits.tvEmptyMessage.visibility = View.GONE
    }

    /**
     * Checks device location settings against a high-accuracy request (10 s interval, 5 s fastest)
     * through a short-lived GoogleApiClient.
     */
    private fun checkLocationSettings() {
        val googleApiClient = GoogleApiClient.Builder(requireContext())
            .addApi(LocationServices.API).build()
        googleApiClient.connect()

        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        // Makes the settings check show its dialog whenever a resolution is needed.
        builder.setAlwaysShow(true)

        val result = LocationServices.SettingsApi.checkLocationSettings(
            googleApiClient,
            builder.build()
        )
        result.setResultCallback(ResultCallback<LocationSettingsResult> { locationSettingsResult ->
            googleApiClient.disconnect()
            val status = locationSettingsResult.status
            when (status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> {
                    // All location settings are satisfied. The client can initialize
                    // location requests here.
                    fetchLastLocation()
                }

                LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->                             // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        if (isAdded) {
                            // 11112 is the request code; because an Activity is passed, the result
                            // goes to the host activity rather than to this fragment.
                            status.startResolutionForResult(requireActivity(), 11112)
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }

                // When settings cannot be changed, nothing else happens.
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {}
            }
        })
    }

    private fun setupClickListeners() {
        // The saved location is filled in before the text watchers are attached below, so setting
        // its text here does not fire them.
        if (isPrefilled) {
            showSavedLocation(sharedViewModel.savedLocation())
        }
        dataBinding.layoutAddress.etAddress.setOnClickListener {
            // A tap on the address dispatches ClearState and then ChangeLocation, in that order.
            sharedViewModel.dispatch(HomeLocationEvent.ClearState)
            sharedViewModel.dispatch(HomeLocationEvent.ChangeLocation)
        }
        dataBinding.layoutAddress.etHouseNumber.setOnClickListener {
            sharedViewModel.dispatch(HomeLocationEvent.ClearState)
        }
        dataBinding.layoutAddress.etLandmark.setOnClickListener {
            sharedViewModel.dispatch(HomeLocationEvent.ClearState)
        }

        dataBinding.layoutAddress.etAddress.addTextChangedListener(addressTextWatcher)
        dataBinding.layoutAddress.etHouseNumber.addTextChangedListener(houseNumberTextWatcher)
        // The fees section starts in its content state until an effect switches it to the empty
        // state.
        showFeesContent()
    }

    private fun setupMapFragment() {
        // Replaces whatever fragment is in map_container. The listener is set before the commit,
        // and getMapAsync later calls onMapReady on this fragment.
        val mapTransaction = childFragmentManager.beginTransaction()
        mapFragment = MapFragment()
        mapFragment?.setListener(this)
        mapFragment?.let { fragment ->
            mapTransaction.replace(R.id.map_container, fragment).commit()
        }
        mapFragment?.getMapAsync(this)
    }

    companion object {
        /**
         * Does the same as the success listener in fetchLastLocation for a fresh fix. Once the
         * fragment is gone, the weak reference returns null and the result is ignored.
         */
        class FragmentLocationCallback(private val fragmentRef: WeakReference<HomeLocationFragment>) :
            LocationCallback() {

            override fun onLocationResult(locationResult: LocationResult) {
                val location = locationResult.lastLocation
                val fragment = fragmentRef.get()
                // A fix the user asked for goes to the view model; any other fix only moves the
                // camera.
                if (fragment != null && fragment.waitingForLastLocation) {
                    fragment.waitingForLastLocation = false
                    fragment.sharedViewModel.dispatch(HomeLocationEvent.LocationUpdated(location.latitude, location.longitude))
                } else if (fragment != null) {
                    fragment.moveCamera(location.latitude, location.longitude)
                }
            }
        }
    }

    private fun openLocationSearch() {
        // The conversation travels under the same extra key it was read from; 11113 is the request
        // code.
        val location = Intent(requireActivity(), LocationSearchActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("conversationExtra", conversation)
        location.putExtras(bundle)
        startActivityForResult(location, 11113)
    }

    private fun setupFeesClickListeners() {
        dataBinding.layoutBenefits.btnEdit.setOnClickListener {
            sharedViewModel.dispatch(HomeLocationEvent.ClearState)
        }
        dataBinding.layoutBenefits.btnEmptyAction.setOnClickListener {
            sharedViewModel.dispatch(HomeLocationEvent.BenefitsClick)
        }
    }

    private fun setupSaveButton() {
        // All three fields are trimmed before being sent. The view model receives the current
        // center and meetingOrigin along with them.
        dataBinding.btnSave.setOnClickListener {
            val address = dataBinding.layoutAddress.etAddress.text.toString().trim()
            val houseNumber = dataBinding.layoutAddress.etHouseNumber.text.toString().trim()
            val landmark = dataBinding.layoutAddress.etLandmark.text.toString().trim()
            sharedViewModel.dispatch(
                HomeLocationEvent.SaveLocation(
                    address = address,
                    houseNumber = houseNumber,
                    landmark = landmark,
                    center = center,
                    orignScreen = meetingOrigin
                )
            )
        }
    }

    /**
     * Screen updates are driven by effects only; state emissions change nothing in the views.
     */
    override fun renderState(state: HomeLocationState) {
    }

    override fun renderEffect(effect: HomeLocationEffect) {
        when (effect) {
            is HomeLocationEffect.ShowDetails -> {
                showBenefits(effect.title, effect.benefits)
                showFees(effect.fees)
            }
            is HomeLocationEffect.ShowEmptyState -> {
                showEmptyState()
            }
            is HomeLocationEffect.ShowFeesContent -> {
                showFeesContent()
            }
            is HomeLocationEffect.ShowAddressHint -> {
                // ShowAddressHint and ShowAddressHintAlt set the same visibility: the address
                // error shows and the house number error hides.
                dataBinding.layoutAddress.tvAddressError.visibility = View.VISIBLE
                dataBinding.layoutAddress.tvHouseNumberError.visibility = View.GONE
            }
            is HomeLocationEffect.ShowHouseNumberHint -> {
                dataBinding.layoutAddress.tvAddressError.visibility = View.GONE
                dataBinding.layoutAddress.tvHouseNumberError.visibility = View.VISIBLE
            }
            is HomeLocationEffect.ShowAddressHintAlt -> {
                dataBinding.layoutAddress.tvAddressError.visibility = View.VISIBLE
                dataBinding.layoutAddress.tvHouseNumberError.visibility = View.GONE
            }
            is HomeLocationEffect.NavigateToNext -> {
                dataBinding.layoutAddress.tvAddressError.visibility = View.GONE
                dataBinding.layoutAddress.tvHouseNumberError.visibility = View.GONE
                // Errors are cleared and the keyboard hidden before leaving the screen.
                KeyboardUtils.hideKeyboard(requireView())
                navigateToNextScreen()
            }
            is HomeLocationEffect.MoveToLocation -> {
                // A selected location moves the camera, may show the tooltip, and resets the fees
                // section to its empty state.
                onLocationSelected(effect.latitude, effect.longitude)
                showEmptyState()
            }
            is HomeLocationEffect.ShowLocationLimit -> {
                // Shows the distance-limit dialog, recentres the map, and switches the fees
                // section to its empty state.
                showLocationLimitDialog(effect.limit, effect.title, effect.message)
                showEmptyState()
            }
            is HomeLocationEffect.OpenLocationSearch -> {
                openLocationSearch()
            }
            is HomeLocationEffect.UpdateAddress -> {
                // Writes the center's formatted address together with the house number and
                // landmark stored by updateAddress.
                showAddress(effect.center)
            }
        }
    }

    private fun showBenefitsSection() {
        dataBinding.layoutBenefits.root.visibility = View.VISIBLE
    }

    private fun hideBenefitsSection() {
        dataBinding.layoutBenefits.root.visibility = View.GONE
    }

    override fun getLayout(): Int = R.layout.fragment_home_location

    override fun initializeViews() {
        // Activity-scoped, so permission results gathered by the activity reach this fragment
        // through permissionRequests.
        testDriveViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(TestDriveViewModel::class.java)
        fusedLocationClient =
            LocationServices.getFusedLocationProviderClient(requireActivity())
        testDriveViewModel.permissionRequests().observe(viewLifecycleOwner) { granted ->
            handleLocationPermission(granted as Boolean)
        }
        sharedViewModel.dispatch(HomeLocationEvent.Load)

        dataBinding.layoutAddress.btnUseCurrentLocation.setOnClickListener {
            // The flag is set before requesting permission, so the fix that follows is dispatched
            // as LocationUpdated instead of only moving the camera.
            waitingForLastLocation = true
            LocationPermissionRequester.request(this)
        }

        meetingOrigin = requireActivity().intent.getStringExtra("meeting_origin") ?: ""

        // When prefilled, the tooltip shows right away, and later selections will not show it
        // again.
        showLocationTooltip(isPrefilled)

        // The map is set up before the click listeners. showSavedLocation's delayed camera move
        // still runs only if the map is ready within 300 ms.
        setupMapFragment()
        setupClickListeners()
        setupSaveButton()
        setupFeesClickListeners()
    }

    /**
     * Only the result code is checked here. On RESULT_OK the house number and landmark are stored,
     * the map is cleared, and the view model gets the result's coordinates.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val center =  data?.getSerializableExtra("location_search_result") as Center
            updateAddress(center)
            googleMap.clear()
            sharedViewModel.dispatch(HomeLocationEvent.LocationUpdated(center.lat,center.lng))
            KeyboardUtils.hideKeyboard(requireView())
        }
    }

    /**
     * Injection comes first because viewModelLazy and initializeViews both need viewModelFactory.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppComponent.getComponent().getInjector().inject(this)

        if (arguments != null) {
            fragmentArgs = HomeLocationArgs.fromBundle(requireArguments())
        }
        conversation = activity?.intent?.getSerializableExtra("conversationExtra") as Conversation
        // Without arguments this defaults to false, so the device location is fetched once the map
        // is ready.
        isPrefilled = fragmentArgs?.isPrefilled ?: false
    }

    override fun onDestroyView() {
        // Stops any pending single-fix request so that no result arrives after the view is gone.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        clearMap()
        dataBinding.layoutAddress.etAddress.removeTextChangedListener(addressTextWatcher)
        dataBinding.layoutAddress.etHouseNumber.removeTextChangedListener(houseNumberTextWatcher)
        dataBinding.layoutAddress.etAddress.onFocusChangeListener = null
        dataBinding.layoutAddress.etHouseNumber.onFocusChangeListener = null
        dataBinding.layoutAddress.etLandmark.onFocusChangeListener = null
        // Detaches this fragment from the map fragment so that onActionUp can no longer reach it.
        mapFragment?.setListener(null)
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        // When the user has moved the map, the camera target becomes the new location
        googleMap.setOnCameraIdleListener {
            if (shouldSyncCamera) {
                shouldSyncCamera = false
                val target = googleMap.cameraPosition.target
                sharedViewModel.dispatch(HomeLocationEvent.LocationUpdated(target.latitude, target.longitude))
            }
        }

        // A prefilled screen keeps its saved location; otherwise it fetches the device location,
        // or asks for permission when that is missing or location is off.
        if (!isPrefilled) {
            if (PermissionUtils.hasLocationPermissions(requireContext()) &&
                LocationPermissions.isLocationEnabled(requireContext())
            ) {
                fetchLastLocation()
            } else {
                LocationPermissionRequester.request(this)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission outcome is handed to LocationPermissionRequester.
        LocationPermissionRequester.onResult(this, requestCode, grantResults)
    }

    fun requestLocationAccess() {
        context?.let {
            // Passes checkLocationSettings as the first callback and a no-op as the second.
            LocationPermissions.requestAccess(it,
                { checkLocationSettings() },
                {})
        }
    }

    fun requestLocationAccessWithRetry() {
        context?.let {
            // Passes the same callbacks as requestLocationAccess.
            LocationPermissions.requestAccess(it,
                { checkLocationSettings() },
                {})
        }
    }

    fun onLocationSettingsRetry() {
        checkLocationSettings()
    }

    private fun navigateToNextScreen() {
        navigate(HomeLocationDirections.nextScreen())
    }

    override fun onActionUp() {
        // Called when the user releases the map; it arms the next camera-idle event to report the
        // target.
        shouldSyncCamera = true
    }

}
