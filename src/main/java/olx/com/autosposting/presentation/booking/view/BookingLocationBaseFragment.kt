/*
 * Base fragment for the booking-location screen. It turns user actions into LocationScreenIntent
 * events on the view model and reacts to the states and effects that come back. renderState
 * decides what happens next: Init tracks the page open and calls the subclass's initializeViews,
 * Exit navigates back, and OnRetry calls reloadLocation. The inner view holder sends its toolbar
 * back tap and its retry through the same intent path. The entry point is read from the host
 * activity's intent extras in onCreate.
 */
package olx.com.autosposting.presentation.booking.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.presentation.booking.viewmodel.LocationScreenViewModel
import olx.com.autosposting.presentation.booking.viewmodel.intents.LocationScreenIntent
import olx.com.autosposting.presentation.booking.viewmodel.valueobjects.LocationViewState
import olx.com.autosposting.presentation.common.fragment.AutosPostingBaseMVIFragment
import olx.com.autosposting.presentation.common.view.AutosPostingCustomToolbarView
import olx.com.autosposting.presentation.common.viewholder.BaseNetworkViewHolder
import resources.ActionIds

abstract class BookingLocationBaseFragment<FragmentViewHolder> :
    AutosPostingBaseMVIFragment<FragmentViewHolder, LocationScreenIntent.ViewState, LocationScreenIntent.ViewEffect, LocationScreenIntent.ViewEvent, LocationScreenViewModel>() {

    /**
     * Null when the host activity's intent has no extras; getEntryPoint then reports "Unknown".
     */
    private var fragmentArgs: BookingLocationFragmentArgs? = null

    abstract fun initializeViews()
    abstract fun reloadLocation()

    open inner class LocationBaseFragmentVH(view: View) : BaseNetworkViewHolder(view = view) {
        private val toolbarView: AutosPostingCustomToolbarView = view.findViewById(
            ActionIds.toolbarView)
        private val retryButton: View = view.findViewById(ActionIds.retryView)
        private val progressView: View = view.findViewById(ActionIds.progressBar)

        init {
            // The toolbar back tap does not navigate itself; it sends Exit, and navigation happens
            // only when renderState receives LocationViewState.Exit.
            toolbarView.backTapped = {
                trackEvent("book_appointment_tap_close_dropdown")
                viewModel.sendIntent(LocationScreenIntent.ViewEvent.Exit)
            }
        }

        fun showLoadingView(show: Boolean) {
            progressView.visibility = if (show) View.VISIBLE else View.GONE

        }

        override fun onRetryFailedRequest() {
            viewModel.sendIntent(LocationScreenIntent.ViewEvent.OnRetry)
        }
    }

    /**
     * Tracking goes through the view model as a TrackEvent intent, using defaultTrackParams as its
     * parameters.
     */
    fun trackEvent(eventName: String) {
        viewModel.sendIntent(
            LocationScreenIntent.ViewEvent.TrackEvent(
                eventName, defaultTrackParams()
            )
        )
    }

    /**
     * Unlike trackEvent, the parameters are built by mapToParams from extraParams instead of
     * defaultTrackParams.
     */
    protected fun trackEventWithParams(eventName: String, extraParams: Map<String, Any?>) {
        viewModel.sendIntent(
            LocationScreenIntent.ViewEvent.TrackEvent(
                eventName, mapToParams(extraParams)
            )
        )
    }

    override fun renderState(it: LocationScreenIntent.ViewState) {
        when (it.locationViewState) {
            LocationViewState.Init -> {
                trackEvent("book_appointment_page_open")
                initializeViews()
            }

            LocationViewState.Exit -> {
                // Calling super here skips this class's onBackPressed override, so an Exit is not
                // also tracked as book_appointment_tap_back.
                super.onBackPressed()
            }

            LocationViewState.OnRetry -> {
                reloadLocation()
            }

            else -> {}
        }
    }

    override fun onBackPressed() {
        trackEvent("book_appointment_tap_back")
        super.onBackPressed()
    }

    override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        val intent = requireActivity().intent
        val bundleData = intent?.extras

        // Args are parsed only when both the intent and its extras are present; otherwise any
        // earlier value is cleared to null.
        if (intent != null && bundleData != null)
            fragmentArgs =  BookingLocationFragmentArgs.fromBundle(bundleData)
        else
            fragmentArgs = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.setScreen("booking_location")
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Besides returning the name, this registers it with the view model, as onResume also does.
     */
    override fun getScreenName(): String {
        val screenName = "booking_location"
        viewModel.setScreen(screenName)
        return screenName
    }
    override fun getScreenTitle(): String = viewModel.screenTitle
    override fun getSubtitle(): String = viewModel.subtitle
    override fun getCarAttributes(): Map<String, CarAttributeValue> = viewModel.carAttributes
    override fun getFlowType(): String = viewModel.flowType
    override fun getLeadId(): String = viewModel.leadId
    override fun getEntryPoint(): String {
       return fragmentArgs?.entryPoint ?: "Unknown"
    }

    /**
     * Sends the same OnRetry intent as the view holder's onRetryFailedRequest.
     */
    override fun retryLoad() {
        viewModel.sendIntent(LocationScreenIntent.ViewEvent.OnRetry)
    }
    override fun handleEffect(it: LocationScreenIntent.ViewEffect) {
        // ShowToast is the only effect handled here.
        when (it) {
            is LocationScreenIntent.ViewEffect.ShowToast -> {
                showToast(it.message)
            }
        }
    }


    /**
     * initializeViews does not run from here directly; it runs only once a state with
     * LocationViewState.Init is rendered.
     */
    override fun requestInit() {
        viewModel.sendIntent(LocationScreenIntent.ViewEvent.Init)
    }
}
