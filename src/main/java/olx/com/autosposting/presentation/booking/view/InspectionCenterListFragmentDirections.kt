/*
 * Wraps two navigation actions that carry the same two arguments. A null source is written as the
 * literal string "null", which matches the defaults of `InspectionCenterListFragmentArgs`.
 */
package olx.com.autosposting.presentation.booking.view

import android.os.Bundle
import androidx.navigation.NavDirections
import com.norravia.olx.R.id as ActionIds

/** The inspection centre list's actions, each carrying the source and flow type on ("source", "flow_type"). */
class InspectionCenterListFragmentDirections private constructor() {

    private data class Action(private val actionId: Int, val source: String?, val flowType: String) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = Bundle().apply {
            // `source` may be null and becomes "null" here, while `flowType` is always written as
            // given.
            putString("source", source ?: "null")
            putString("flow_type", flowType)
        }
    }

    companion object {
        fun actionInspectionCenterListFragmentToBookingLocationFragment(source: String?, flowType: String): NavDirections =
            Action(ActionIds.action_inspectionCenterListFragment_to_bookingLocationFragment, source, flowType)

        /**
         * Uses an action id from another screen's transitions, yet carries the same two arguments.
         */
        fun actionPricePredictionSuccessFragmentToBookingDateTimeFragment(source: String?, flowType: String): NavDirections =
            Action(ActionIds.action_pricePredictionSuccessFragment_to_bookingDateTimeFragment, source, flowType)
    }
}
