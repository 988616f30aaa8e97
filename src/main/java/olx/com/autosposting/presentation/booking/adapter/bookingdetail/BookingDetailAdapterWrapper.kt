/*
 * Turns one booking into a flat list of text rows inside one adapter, each row paired with the
 * click event it posts, or with null. updateData rebuilds the whole list and redraws it, and row
 * text is either a string resource id or a string, resolved when bound. Taps post their event on a
 * LiveData. A store booking whose centre has a phone, with status "CONFIRMED", not expired and
 * both tracking flags on, gives seven rows: status, centre, call, date, time, manage and track.
 */
package olx.com.autosposting.presentation.booking.adapter.bookingdetail

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import olx.com.autosposting.R
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.apiresponse.BookingAppointmentEntity
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationEntity
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDetailViewIntent.BookingAppointmentViewIntent.ActionType

/**
 * The booking's rows: its state, the centre (a tap opens it on the map, another calls it) or the home address,
 * the day and hour,
 * and, while it can still change, the row that manages it (reschedule, cancel) and, with tracking on, the row that
 * opens its progress tracker; taps are given as click events.
 */
class BookingDetailAdapterWrapper(private val isStoreFlow: Boolean, private val placeholders: Map<String, String>) {

    sealed class ItemClickEvent {
        data class OnMapClickEvent(val lat: Double, val lng: Double) : ItemClickEvent()
        object OnCallClickEvent : ItemClickEvent()
        data class OnCustomerServiceButtonClickEvent(val contactNumber: String) : ItemClickEvent()
        object OnVenueClickEvent : ItemClickEvent()
        object OnViewBookingClickEvent : ItemClickEvent()
        object OnHomeClickEvent : ItemClickEvent()
        object OnTrackProgressClickEvent : ItemClickEvent()
        data class OnManageBookingClickEvent(val actions: ArrayList<String>) : ItemClickEvent()
    }

    private val clicks = MutableLiveData<ItemClickEvent>()
    /**
     * The first of each pair must be an Int resource id or a String; anything else fails the cast
     * when the row is bound.
     */
    private var rows = listOf<Pair<Any, ItemClickEvent?>>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(32, 24, 32, 24)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (text, click) = rows[position]
            (holder.itemView as TextView).text = if (text is Int) holder.itemView.context.getString(text) else text as String
            // Rows whose event is null ignore taps.
            holder.itemView.setOnClickListener { click?.let { clicks.value = it } }
        }
    }

    fun getMergeAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = adapter

    fun getClickEvents(): LiveData<ItemClickEvent> = clicks

    fun updateData(booking: BookingAppointmentEntity, actionType: ActionType, isTrackBookingEnabled: Boolean, isTrackPageEnabled: Boolean,
                   isExpired: Boolean, inspectionType: InspectionType, homeInspectionDetails: InspectionLocationEntity?) {
        val list = mutableListOf<Pair<Any, ItemClickEvent?>>()
        // The status row is always present, and it is empty when the status is null.
        list += (booking.status ?: "") to null
        val centre = booking.centre
        // A home inspection without details falls back to the centre row, and the map event needs
        // a centre.
        if (inspectionType == InspectionType.STORE || homeInspectionDetails == null) {
            list += (centre?.name ?: "") to centre?.let { ItemClickEvent.OnMapClickEvent(it.lat, it.lng) }
        } else {
            list += homeInspectionDetails.name to null
        }
        // The call row needs a centre phone, and its event carries no number.
        if (centre?.phone != null) {
            list += R.string.booking_call_centre to ItemClickEvent.OnCallClickEvent
        }
        list += (booking.date ?: "") to null
        list += (booking.time ?: "") to null
        // Compared exactly, so only the literal "CANCELLED", or expiry, hides the manage and track
        // rows.
        if (booking.status != "CANCELLED" && !isExpired) {
            // A manage_booking placeholder, when given, replaces the default label; both actions
            // are always offered.
            list += (placeholders["manage_booking"] ?: R.string.booking_manage) to ItemClickEvent.OnManageBookingClickEvent(arrayListOf("RESCHEDULE", "CANCEL"))
            if (isTrackBookingEnabled && isTrackPageEnabled) {
                list += R.string.track_booking to ItemClickEvent.OnTrackProgressClickEvent
            }
        }
        rows = list
        adapter.notifyDataSetChanged()
    }
}
