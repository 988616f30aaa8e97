/*
 * Shows an auction lead card and tells a host listener when to show or hide it. On each resume and
 * each retry, the fragment sends a FetchLeadDetails event to the view model, and render reacts to
 * the fetch status the view model reports. On a fetched state, the view holder makes the card
 * visible and fills three text lines from the car data, and the listener is told to show the
 * widget. On an error, the listener is told to hide it. Tapping the track progress button goes
 * through the view model, which may answer with an effect that opens the lead tracker for the same
 * lead id.
 */
package olx.com.autosposting.presentation.bookingwidget

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.leadtracker.entities.AuctionWidgetLeadResponse
import olx.com.autosposting.domain.data.leadtracker.entities.CarData
import olx.com.autosposting.presentation.AutosBookingActivity
import olx.com.autosposting.presentation.auction.viewmodel.AuctionWidgetViewModel
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionWidgetViewIntent
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import res.ActionIds
import res.LayoutIds
import res.StringIds

class AuctionWidgetFragment :
    BaseWidgetFragment<AuctionWidgetFragment.AuctionWidgetViewHolder,
        AuctionWidgetViewIntent.ViewState,
        AuctionWidgetViewIntent.ViewEffect,
        AuctionWidgetViewIntent.ViewEvent,
        AuctionWidgetViewModel>() {

    companion object {
        fun newInstance() = AuctionWidgetFragment()
    }

    // Notified with the outcome of each fetch until one succeeds, then cleared.
    private var actionListener: AuctionWidgetActionListener? = null

    override fun getLayoutResId() = LayoutIds.auction_widget_layout

    override fun initViews() {}

    /**
     * The lead id comes from the view model and may be null, in which case the extra is stored as
     * null.
     */
    private fun launchLeadTracker() {
        val intent = Intent(context, AutosBookingActivity::class.java)
        intent.putExtra("source", "my_ads")
        intent.putExtra("lead_id", getViewModel().getLeadId())
        intent.putExtra("landing_screen", "lead_tracker")
        startActivity(intent)
    }

    /**
     * Only NavigateToLeadTrackerScreen is acted on, and any other effect is ignored.
     */
    override fun handleEffect(it: AuctionWidgetViewIntent.ViewEffect) {
        if (it is AuctionWidgetViewIntent.ViewEffect.NavigateToLeadTrackerScreen) {
            launchLeadTracker()
        }
    }

    /**
     * InFlight and any status not listed leave the view untouched, so the card keeps whatever it
     * last showed.
     */
    override fun render(it: AuctionWidgetViewIntent.ViewState) {
        when (it.fetchStatus) {
            FetchStatus.Fetched -> {
                showLeadDetails(it.data)
                actionListener?.showAuctionWidget()
                // Clearing after the first success means later fetches from onResume still refresh
                // the card text but no longer call showAuctionWidget.
                actionListener = null
            }
            FetchStatus.InFlight -> {
            }
            is FetchStatus.Error -> {
                // The listener is kept on error, so a successful retry or resume shows the widget
                // again.
                actionListener?.hideAuctionWidget()
            }
            else -> {
            }
        }
    }

    /**
     * Fetching here repeats the request each time the fragment comes back to the foreground, for
     * example after the lead tracker activity closes.
     */
    override fun onResume() {
        super.onResume()
        fetchLeadDetails()
    }

    /**
     * A null response or a missing view holder leaves the card as it was.
     */
    private fun showLeadDetails(response: AuctionWidgetLeadResponse?) {
        response?.let {
            getViewHolder()?.showCarDetails(it)
        }
    }

    private fun fetchLeadDetails() {
        getViewModel().processEvent(AuctionWidgetViewIntent.ViewEvent.FetchLeadDetails)
    }

    override fun getTrackingValue(): String {
        return ""
    }

    /**
     * orEmpty turns a missing lead id into an empty string.
     */
    override fun getTrackingLeadId(): String {
        return getViewModel().getLeadId().orEmpty()
    }

    override fun getScreenName(): String {
        return ""
    }

    override fun getCarAttributes(): Map<String, CarAttributeValue>? {
        return null
    }

    override fun getTrackingAction(): String {
        return ""
    }

    override fun getTrackingCategory(): String {
        return ""
    }

    override fun getTrackingLabel(): String {
        return ""
    }

    override fun onRetry() {
        fetchLeadDetails()
    }

    /**
     * ViewModelProvider scoped to this fragment returns the same instance on each call, so every
     * getViewModel call shares one view model state.
     */
    override fun getViewModel(): AuctionWidgetViewModel {
        return ViewModelProvider(this).get(AuctionWidgetViewModel::class.java)
    }

    override fun createViewHolder(containerView: View): AuctionWidgetViewHolder {
        return AuctionWidgetViewHolder(containerView)
    }

    fun setActionListener(listener: AuctionWidgetActionListener) {
        actionListener = listener
    }

    fun clearActionListener() {
        actionListener = null
    }

    inner class AuctionWidgetViewHolder(val view: View) {

        /**
         * The title and the button label are set once, when the holder's properties are
         * initialised.
         */
        private val tvAuctionStatus = view.findViewById<AppCompatTextView>(ActionIds.auction_status_text).apply {
            text = getString(StringIds.auction_status_title)
        }

        private val tvCarInfoTextOne = view.findViewById<AppCompatTextView>(ActionIds.car_info_text_one)

        private val tvCarInfoTextTwo = view.findViewById<AppCompatTextView>(ActionIds.car_info_text_two)

        private val tvCarInfoTextThree = view.findViewById<AppCompatTextView>(ActionIds.car_info_text_three)

        /**
         * The click only sends an event, and navigation happens later through handleEffect.
         */
        private val btnTrackProgress = view.findViewById<AppCompatButton>(ActionIds.btn_track_progress).apply {
            text = getString(StringIds.track_progress)
            setOnClickListener {
                getViewModel().processEvent(AuctionWidgetViewIntent.ViewEvent.TrackProgressButtonClicked)
            }
        }

        private val cvAuctionWidget = view.findViewById<CardView>(ActionIds.cv_auction_widget)

        private fun setCarInfo(data: CarData) {
            tvCarInfoTextOne.text = getString(StringIds.car_info_make_model_year, data.make, data.model, data.year)
            tvCarInfoTextTwo.text = data.variant
            tvCarInfoTextThree.text = getString(StringIds.car_info_mileage, data.mileage)
        }

        /**
         * Makes the card visible before filling it, and nothing in this holder hides it again.
         */
        fun showCarDetails(data: AuctionWidgetLeadResponse) {
            cvAuctionWidget.visibility = View.VISIBLE
            setCarInfo(data.carData)
        }
    }

    interface AuctionWidgetActionListener {
        fun showAuctionWidget()
        fun hideAuctionWidget()
    }
}
