package olx.com.autosposting.presentation.booking.view

import android.os.Bundle

/** The slot screen's arguments: where the journey came from, its flow, and whether a booking is moved. */
data class BookingDateTimeSelectionFragmentArgs(val source: String?, val flowType: String?, val isRescheduled: Boolean) {

    companion object {
        fun fromBundle(bundle: Bundle) = BookingDateTimeSelectionFragmentArgs(
            bundle.getString("source"), bundle.getString("flow_type"), bundle.getBoolean("is_rescheduled"))
    }
}
