package olx.com.autosposting.presentation.booking.view

import android.os.Bundle
import androidx.navigation.NavDirections
import olx.com.autosposting.R

/** The slot screen's way on: the booking it makes, with the source and the inspection type picked. */
class BookingDateTimeSelectionFragmentDirections private constructor() {

    private data class Action(val source: String?, val inspectionType: String?) : NavDirections {
        override fun getActionId(): Int = R.id.action_bookingDateTimeSelectionFragment_to_bookingDetailFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("source", source)
            putString("inspectionType", inspectionType)
        }
    }

    companion object {
        fun actionBookingDateTimeSelectionFragmentToBookingDetailFragment(source: String?, inspectionType: String?): NavDirections =
            Action(source, inspectionType)
    }
}
