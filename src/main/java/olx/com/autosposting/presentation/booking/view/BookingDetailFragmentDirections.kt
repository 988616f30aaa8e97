/*
 * Builds the detail screen's two navigation actions, each a fixed action id with a prebuilt
 * argument bundle. The keys of the first (`source`, `flow_type`, `is_rescheduled`) are the ones
 * `BookingDateTimeSelectionFragmentArgs.fromBundle` reads back.
 */
package olx.com.autosposting.presentation.booking.view

import android.os.Bundle
import androidx.navigation.NavDirections
import olx.com.autosposting.R

/** The booking detail's ways on: a new slot for the booking, or the holding screen of a booking that can't move. */
class BookingDetailFragmentDirections private constructor() {

    /**
     * Returns the id and bundle it was built with.
     */
    private data class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    companion object {
        fun actionBookingDetailFragmentToBookingDateTimeSelectionFragment(source: String, flowType: String, isRescheduled: Boolean): NavDirections =
            Action(R.id.action_bookingDetailFragment_to_bookingDateTimeSelectionFragment, Bundle().apply {
                putString("source", source)
                putString("flow_type", flowType)
                // Read back as `isRescheduled` and saved into the draft by the slot screen.
                putBoolean("is_rescheduled", isRescheduled)
            })

        fun actionBookingDetailFragmentToInspectionsHoldingFragment2(isRescheduled: Boolean, inspectionType: String, isInspectionHome: Int): NavDirections =
            Action(R.id.action_bookingDetailFragment_to_inspectionsHoldingFragment2, Bundle().apply {
                putBoolean("is_rescheduled", isRescheduled)
                putString("inspection_type", inspectionType)
                // Sent as an `Int`, not a `Boolean`, so the receiving screen must read it with
                // `getInt`.
                putInt("is_inspection_home", isInspectionHome)
            })
    }
}
