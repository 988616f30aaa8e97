/*
 * Builds the NavDirections that move from one wizard step to the next. The companion factory wraps
 * the field id, key and names in a private data class, whose bundle the step's Args read back.
 */
package olx.com.autosposting.presentation.valuation.view

import android.os.Bundle
import androidx.navigation.NavDirections
import olx.com.autosposting.R

/** The attribute wizard's navigation actions (what Safe Args generates, written by hand). */
class ProgressiveAttributeValueFragmentDirections private constructor() {

    /**
     * As a data class, two directions built with equal arguments compare equal.
     */
    private data class ActionValuationProgressiveFragmentToValuationProgressiveFragment(
        val fieldId: String,
        val fieldKey: String,
        val sourceName: String?,
        val flowType: String?
    ) : NavDirections {
        /**
         * The action leads back to the same destination, so each step opens another instance of
         * the step screen.
         */
        override fun getActionId() = R.id.action_valuationProgressiveFragment_to_valuationProgressiveFragment

        override fun getArguments() = Bundle().apply {
            putString("field_id", fieldId)
            putString("field_key", fieldKey)
            putString("source_name", sourceName)
            putString("flow_type", flowType)
            // Always false, because a step reached through this action is never the first. The
            // first step is opened from ValuationAttributesFragment with true.
            putBoolean("is_first_field", false)
        }
    }

    companion object {
        fun actionValuationProgressiveFragmentToValuationProgressiveFragment(
            fieldId: String,
            fieldKey: String,
            sourceName: String?,
            flowType: String?
        ): NavDirections = ActionValuationProgressiveFragmentToValuationProgressiveFragment(fieldId, fieldKey, sourceName, flowType)
    }
}
