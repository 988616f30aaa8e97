package olx.com.autosposting.presentation.booking.view

import android.os.Bundle

/** The booking detail's arguments: where the journey came from and the inspection type picked. */
data class BookingDetailFragmentArgs(val source: String?, val inspectionType: String?) {

    companion object {
        fun fromBundle(bundle: Bundle) = BookingDetailFragmentArgs(bundle.getString("source"), bundle.getString("inspectionType"))
    }
}
