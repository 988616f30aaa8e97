/*
 * Rebuilds the store inspection list screen's two string arguments from a navigation Bundle under
 * the keys "source" and "flow_type". A missing key falls back to the text "null", not a Kotlin
 * null, while a key that is present but holds null throws IllegalArgumentException.
 */
package olx.com.autosposting.presentation.booking.view.storeinspection

import android.os.Bundle

data class StoreInspectionCenterListFragmentArgs(
    val source: String = "null",
    val flowType: String = "null"
) {
    companion object {
        fun fromBundle(bundle: Bundle): StoreInspectionCenterListFragmentArgs {
            // Sets the Bundle's class loader before any read, since its contents may be unparceled
            // on first access.
            bundle.classLoader = StoreInspectionCenterListFragmentArgs::class.java.classLoader
            val __source : String
            if (bundle.containsKey("source")) {
                __source = bundle.getString("source") ?:
                        throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
            } else {
                // An empty Bundle gives source "null" and flowType "null", the same as the
                // constructor defaults.
                __source = "null"
            }
            val __flowType : String
            if (bundle.containsKey("flow_type")) {
                __flowType = bundle.getString("flow_type") ?:
                        throw IllegalArgumentException("Argument \"flow_type\" is marked as non-null but was passed a null value.")
            } else {
                __flowType = "null"
            }
            return StoreInspectionCenterListFragmentArgs(source = __source, flowType = __flowType)
        }
    }
}
