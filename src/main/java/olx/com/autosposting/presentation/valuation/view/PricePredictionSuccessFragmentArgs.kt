/*
 * Rebuilds the three navigation arguments of the price-prediction success screen from a Bundle.
 * Each key is read only if it is present. An absent string key falls back to the literal
 * four-letter text "null" rather than a null reference, and an absent boolean falls back to false.
 * A string key that is present but holds a null value is rejected with IllegalArgumentException
 * instead of being defaulted.
 */
package olx.com.autosposting.presentation.valuation.view

import android.os.Bundle

data class PricePredictionSuccessFragmentArgs(
    private val source: String = "null",
    private val flowType: String = "null",
    private val selfInspection: Boolean = false
) {

    companion object {
        fun fromBundle(bundle: Bundle): PricePredictionSuccessFragmentArgs {
            // Set before any reads so that the bundle unparcels its values with this class's
            // loader.
            bundle.classLoader = PricePredictionSuccessFragmentArgs::class.java.getClassLoader()
            val source: String
            if (bundle.containsKey("source")) {
                val sourceArg = bundle.getString("source")
                if (sourceArg == null) {
                    throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
                }
                else source = sourceArg
            } else {
                source = "null"
            }

            val flowType: String
            // The bundle keys are snake_case ("flow_type", "self_inspection") while the properties
            // are camelCase, so both must change together.
            if (bundle.containsKey("flow_type")) {
                val flowTypeArg = bundle.getString("flow_type")
                if (flowTypeArg == null) {
                    throw IllegalArgumentException("Argument \"flow_type\" is marked as non-null but was passed a null value.")
                }
                else flowType = flowTypeArg
            } else {
                flowType = "null"
            }

            val selfInspection: Boolean
            if (bundle.containsKey("self_inspection")) {
                selfInspection = bundle.getBoolean("self_inspection")
            } else {
                selfInspection = false
            }

            return PricePredictionSuccessFragmentArgs(
                source = source,
                flowType = flowType,
                selfInspection = selfInspection
            )
        }
    }
}
