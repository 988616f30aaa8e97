/*
 * Builds the NavDirections that the lead tracker screen uses to reach the booking detail and the
 * lead tracker car detail destinations. Each carries its string arguments in a Bundle.
 */
package olx.com.autosposting.presentation.leadtracker.view

import android.os.Bundle
import androidx.navigation.NavDirections
import olx.com.autosposting.R

/** The lead tracker's ways on: the booking's detail, and the car's. */
class LeadTrackerFragmentDirections private constructor() {

    /**
     * Pairs a navigation action id with its argument Bundle, which is the form
     * NavController.navigate takes.
     */
    private data class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    companion object {
        fun actionLeadTrackerFragmentToBookingDetailFragment(source: String?, flowType: String?): NavDirections =
            Action(R.id.action_leadTrackerFragment_to_bookingDetailFragment, Bundle().apply {
                putString("source", source)
                putString("flow_type", flowType)
            })

        /**
         * A null id is stored under its key as a null value.
         */
        fun actionLeadTrackerFragmentToLeadTrackerCarDetailFragment(leadId: String?, bookingId: String?): NavDirections =
            Action(R.id.action_leadTrackerFragment_to_leadTrackerCarDetailFragment, Bundle().apply {
                putString("lead_id", leadId)
                putString("booking_id", bookingId)
            })
    }
}
