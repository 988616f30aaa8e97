/*
 * Holds the screen's three string arguments and reads them from a Bundle under the keys source,
 * flow_type and entry_point. A missing key yields the literal string "null". Source and flow_type
 * throw IllegalArgumentException when the key is present with a null value, while a null
 * entry_point also falls back to "null".
 */
package olx.com.autosposting.presentation.booking.view

import android.os.Bundle

data class BookingLocationFragmentArgs(
    val source: String = "null",
    val flowType: String = "null",
    val entryPoint: String = "null"
) {

    companion object {
        fun fromBundle(bundle: Bundle): BookingLocationFragmentArgs {
            bundle.classLoader = BookingLocationFragmentArgs::class.java.classLoader
            return BookingLocationFragmentArgs(
                if (bundle.containsKey("source")) {
                    bundle.getString("source")
                        ?: throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
                } else "null",
                if (bundle.containsKey("flow_type")) {
                    bundle.getString("flow_type")
                        ?: throw IllegalArgumentException("Argument \"flow_type\" is marked as non-null but was passed a null value.")
                } else "null",
                bundle.getString("entry_point") ?: "null"
            )
        }
    }
}
