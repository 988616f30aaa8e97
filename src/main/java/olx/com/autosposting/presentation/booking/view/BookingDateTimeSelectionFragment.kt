/*
 * Lets the seller pick an inspection day and hour, then book them. `onViewReady` starts the view
 * model, saves the reschedule flag, tracks the screen, and requests slots for the draft's centre
 * and inspection type. Each state toggles the progress bar, binds any error, and redraws the day
 * list. Picking a day clears the hour and rebuilds both lists. Picking an hour enables Book, which
 * sends the day, hour and inspection location. The view model answers with effects: a login page,
 * whose OK result restarts the booking, or the detail screen.
 */
package olx.com.autosposting.presentation.booking.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import navigation.ActivityRouter
import olx.com.autosposting.R
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.apiresponse.DateTimeSlotEntity
import olx.com.autosposting.domain.data.booking.entities.apiresponse.TimeSlot
import olx.com.autosposting.domain.data.booking.entities.datetimebooking.TimeSlotBookingBaseEntity
import olx.com.autosposting.domain.data.common.BookingInfo
import olx.com.autosposting.presentation.booking.viewmodel.BookingDateTimeSelectionViewModel
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDateTimeSelectionViewIntent.ViewEffect
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDateTimeSelectionViewIntent.ViewEvent
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDateTimeSelectionViewIntent.ViewState
import olx.com.autosposting.presentation.common.viewholder.BaseNetworkViewHolder
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/**
 * The inspection slot: the centre's next days (a day with no free hour can't be picked), the free hours of the day
 * picked, and the booking of the one picked, after a login where nobody is logged in.
 */
internal class BookingDateTimeSelectionFragment :
    BaseListFragment<BookingDateTimeSelectionFragment.SlotViewHolder, ViewState, ViewEffect, ViewEvent, BookingDateTimeSelectionViewModel>() {

    /**
     * Without arguments it reads an empty bundle, giving a null source and flow type and
     * `isRescheduled` false.
     */
    private val args by lazy { BookingDateTimeSelectionFragmentArgs.fromBundle(arguments ?: android.os.Bundle()) }
    /**
     * Held on the fragment rather than the view holder, so the picks outlive a recreated view.
     */
    private var day: DateTimeSlotEntity? = null
    private var slot: TimeSlot? = null

    override fun getLayoutId() = R.layout.fragment_booking_date_time_selection

    override fun createViewHolder(containerView: View) = SlotViewHolder(containerView)

    /**
     * `ViewModelProvider(this)` returns the same instance for this fragment on every call, so the
     * many calls share one view model.
     */
    override fun getViewModel(): BookingDateTimeSelectionViewModel =
        ViewModelProvider(this).get(BookingDateTimeSelectionViewModel::class.java)

    override fun onViewReady() {
        // `Init` goes first, and the reschedule flag is saved before the fetch below is requested.
        getViewModel().handleViewEvent(ViewEvent.Init)
        getViewModel().saveRescheduledFlag(args.isRescheduled)
        getViewModel().trackSlotSelectionScreen()
        getViewModel().handleViewEvent(ViewEvent.FetchAvailableDateTimeSlotForLocation(getViewModel().getBookingCenterId(), getViewModel().getInspectionTypeFromDraft()))
    }

    override fun onViewStateChanged(state: ViewState) {
        // A state arriving with no view holder is dropped.
        viewHolder?.run {
            progressView.visibility = if (state.fetchStatus == FetchStatus.InFlight) View.VISIBLE else View.GONE
            // Any status other than `Error` passes null here.
            bindViewError((state.fetchStatus as? FetchStatus.Error)?.errorType)
            // A state without data leaves the lists as they were drawn.
            state.data?.let { showDays(it.slots) }
        }
    }

    override fun handleViewEffect(viewEffect: ViewEffect) {
        // Clearing first keeps a redelivered effect from being acted on twice, since `LiveData`
        // hands its last value to each new observer.
        getViewModel().clearViewEffect()
        when (viewEffect) {
            // The result comes back through `onActivityResult` under `LOGIN_REQUEST`.
            ViewEffect.ShowLoginPage -> startActivityForResult(ActivityRouter.loginIntent(), LOGIN_REQUEST)
            // Both effects lead to the same detail screen. The inspection type travels as its enum
            // name, or null when the draft has none.
            ViewEffect.ShowConfirmationPage, ViewEffect.ShowVerifyUserDetailPage -> navigate(
                BookingDateTimeSelectionFragmentDirections.actionBookingDateTimeSelectionFragmentToBookingDetailFragment(
                    getSource(), getViewModel().getInspectionTypeFromDraft()?.name))
            else -> Unit
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled login does nothing, and the seller's day and hour stay picked.
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            getViewModel().handleViewEvent(ViewEvent.InitiateBookAppointmentOnLoginSuccess)
        }
    }

    override fun getScreenName() = "booking_slot_selection"

    override fun getSourceDetails(): String? = null

    override fun getSourceId() = getViewModel().getDraft().source.orEmpty()

    override fun getSource(): String? = args.source

    override fun getCarAttributes(): Map<String, CarAttributeValue> = getViewModel().getCarFields().orEmpty()

    override fun getFlowType() = getViewModel().getFlowType().orEmpty()

    override fun getLeadId() = getViewModel().getLeadId()

    /**
     * Inner so it can reach the fragment's view model and context. It is built in `onViewCreated`,
     * so its `init` runs once per view.
     */
    inner class SlotViewHolder(view: View) : BaseNetworkViewHolder(view) {
        val progressView: View = view.findViewById(R.id.progressBar)
        private val centreName: TextView = view.findViewById(R.id.tv_centre_name)
        private val days: RecyclerView = view.findViewById(R.id.rv_dates)
        private val hours: RecyclerView = view.findViewById(R.id.rv_time_slots)
        private val book: Button = view.findViewById(R.id.btn_book)

        init {
            // Falls back to the location's display name when the draft has no centre name.
            centreName.text = getViewModel().getBookingCenterName() ?: getViewModel().getLocationDisplayName()
            days.layoutManager = LinearLayoutManager(requireContext())
            hours.layoutManager = LinearLayoutManager(requireContext())
            // Stays disabled until `showHours` finds an hour picked.
            book.isEnabled = false
            book.setOnClickListener {
                // Sends whatever day and hour the fragment holds at click time.
                getViewModel().handleViewEvent(ViewEvent.BookAppointment(BookingInfo(day?.date, slot, getViewModel().getInspectionLocation())))
            }
        }

        /** A day without free hours is shown but can't be picked. */
        fun showDays(slots: List<DateTimeSlotEntity>) {
            val available = getViewModel().getAvailableDates(slots)
            // The enabled and selected lambdas run at bind time, so they read the current
            // `available` set and `day`.
            days.adapter = Rows(slots.map { dayLabel(it.date) }, { available.contains(slots[it].date) }, { slots[it] == day }) { position ->
                // The view model finds the day again from the label the screen shows.
                day = getViewModel().findSlotForDate(UI_DATE.format(API_DATE.parse(slots[position].date)!!))
                // The hour belonged to the previous day, so it is dropped.
                slot = null
                // Rebuilds the days so the highlight moves to the new pick.
                showDays(slots)
                showHours()
            }
        }

        private fun showHours() {
            // With no day picked, the list is empty and the hour list stays blank.
            val rows = day?.let { getViewModel().buildTimeSlotBookingEntities(it, getString(R.string.booking_pick_hour), slot) }.orEmpty()
            // Header rows show their description and can't be picked. Slot rows show their label,
            // or their key when the label is null.
            hours.adapter = Rows(rows.map { if (it is TimeSlotBookingBaseEntity.Slot) it.timeSlot.label ?: it.timeSlot.key else (it as TimeSlotBookingBaseEntity.Header).description },
                { rows[it] is TimeSlotBookingBaseEntity.Slot }, { (rows[it] as? TimeSlotBookingBaseEntity.Slot)?.selected == true }) { position ->
                slot = (rows[position] as TimeSlotBookingBaseEntity.Slot).timeSlot
                showHours()
            }
            book.isEnabled = slot != null
        }

        // Reruns the whole start sequence, including `Init` and the screen tracking.
        override fun onRetryFailedRequest() = onViewReady()
    }

    /** Text rows; one that can't be picked is greyed, the one picked stands out. */
    private class Rows(
        private val labels: List<String>,
        private val enabled: (Int) -> Boolean,
        private val selected: (Int) -> Boolean,
        private val onPick: (Int) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * One row per label. The `enabled` and `selected` lambdas are indexed by the same
         * position.
         */
        override fun getItemCount() = labels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Plain padding in pixels on a `TextView` built in code, with no layout file.
                setPadding(32, 24, 32, 24)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).apply {
                text = labels[position]
                isEnabled = enabled(position)
                setTextColor(if (isEnabled) Color.BLACK else Color.LTGRAY)
                setBackgroundColor(if (selected(position)) Color.parseColor("#CFE8FC") else Color.TRANSPARENT)
                // A click does nothing on a row that `enabled` rejects.
                setOnClickListener { if (isEnabled) onPick(position) }
            }
        }
    }

    companion object {
        /**
         * Matched in `onActivityResult` to recognise the login's result.
         */
        const val LOGIN_REQUEST = 11071
        /**
         * `API_DATE` reads the service's `yyyy-MM-dd` dates. Both formats follow the default
         * locale for weekday and month names.
         */
        private val API_DATE = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        /**
         * The pattern the view model's `findSlotForDate` is given for a day's lookup.
         */
        private val UI_DATE = SimpleDateFormat("EEE/dd/MMM/yyyy", Locale.getDefault())

        /** A day as its row shows it, e.g. "Fri 18 Dec". */
        fun dayLabel(date: String): String = SimpleDateFormat("EEE dd MMM", Locale.getDefault()).format(API_DATE.parse(date)!!)
    }
}
