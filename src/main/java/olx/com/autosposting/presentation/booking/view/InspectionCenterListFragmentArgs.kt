/*
 * The inspection centre list's arguments, read from its Bundle: where the journey came from and
 * its flow type.
 */
package olx.com.autosposting.presentation.booking.view

import android.os.Bundle

data class InspectionCenterListFragmentArgs(val source: String = "null", val flowType: String = "null") {

    companion object {
        /**
         * A key missing from the bundle becomes the text "null", the same value as the
         * constructor's defaults.
         */
        fun fromBundle(bundle: Bundle): InspectionCenterListFragmentArgs =
            InspectionCenterListFragmentArgs(bundle.getString("source") ?: "null", bundle.getString("flow_type") ?: "null")
    }
}
