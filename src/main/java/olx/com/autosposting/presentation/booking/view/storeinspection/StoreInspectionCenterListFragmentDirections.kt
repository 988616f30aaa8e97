/*
 * Builds the NavDirections for the two navigation actions that leave the store inspection list:
 * one to the date-time selection screen and one to the booking location screen. Callers use the
 * companion factories, which keep the data classes private. Each action pairs an action id from
 * resources with a Bundle whose keys must match the ones the target screen reads.
 */
package olx.com.autosposting.presentation.booking.view.storeinspection

import android.os.Bundle
import androidx.navigation.NavDirections
import resources.R.id as ActionIds

class StoreInspectionCenterListFragmentDirections private constructor(){
    /**
     * As a data class, two instances with equal values compare equal, so directions can be
     * compared by value.
     */
    private data class ActionStoreInspectionCenterListFragmentToStoreBookingDateTimeSelectionFragment(
        val isRescheduled: Boolean = false,
        val source: String = "null",
        val flowType: String = "null",
    ) : NavDirections {
        override fun getActionId(): Int = ActionIds.action_storeInspectionCenterListFragment_to_storeBookingDateTimeSelectionFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Keys are snake_case, unlike the property names. Calling the factory with no
            // arguments puts false, "null" and "null" into the Bundle.
            result.putBoolean("is_rescheduled", this.isRescheduled)
            result.putString("source", this.source)
            result.putString("flow_type", this.flowType)
            return result
        }
    }

    private data class ActionStoreInspectionCenterListFragmentToStoreBookingLocationFragment(
        val source: String = "null",
        val flowType: String = "null",
    ) : NavDirections {
        override fun getActionId(): Int = ActionIds.action_storeInspectionCenterListFragment_to_storeBookingLocationFragment

        /**
         * No "is_rescheduled" entry is written here, so the location screen gets only the two
         * strings.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("source", this.source)
            result.putString("flow_type", this.flowType)
            return result
        }
    }

    companion object {
        /**
         * The return type is NavDirections, so the concrete action class never leaves this file.
         */
        fun actionStoreInspectionCenterListFragmentToStoreBookingDateTimeSelectionFragment(
            isRescheduled: Boolean = false,
            source: String = "null",
            flowType: String = "null"
        ): NavDirections =
                ActionStoreInspectionCenterListFragmentToStoreBookingDateTimeSelectionFragment(isRescheduled,
            source,
            flowType)

        fun actionStoreInspectionCenterListFragmentToStoreBookingLocationFragment(
            source: String = "null",
            flowType: String = "null"
        ): NavDirections =
                ActionStoreInspectionCenterListFragmentToStoreBookingLocationFragment(source,
            flowType)
    }
}
