/*
 * Reads a wizard step's arguments back from a navigation Bundle. Its keys match those written by
 * ProgressiveAttributeValueFragmentDirections and ValuationAttributesFragment.
 */
package olx.com.autosposting.presentation.valuation.view

import android.os.Bundle

/** The attribute wizard step's navigation arguments (what Safe Args generates, written by hand). */
data class ProgressiveAttributeValueFragmentArgs(
    val fieldKey: String,
    val fieldId: String,
    val sourceName: String?,
    val flowType: String?,
    val isFirstField: Boolean?
) {
    companion object {
        /**
         * fieldKey and fieldId are required and throw IllegalArgumentException when absent.
         * isFirstField is null only when its key is missing, because getBoolean alone would give
         * false.
         */
        fun fromBundle(bundle: Bundle) = ProgressiveAttributeValueFragmentArgs(
            fieldKey = bundle.getString("field_key") ?: throw IllegalArgumentException("Required argument \"field_key\" is missing"),
            fieldId = bundle.getString("field_id") ?: throw IllegalArgumentException("Required argument \"field_id\" is missing"),
            sourceName = bundle.getString("source_name"),
            flowType = bundle.getString("flow_type"),
            isFirstField = if (bundle.containsKey("is_first_field")) bundle.getBoolean("is_first_field") else null
        )
    }
}
