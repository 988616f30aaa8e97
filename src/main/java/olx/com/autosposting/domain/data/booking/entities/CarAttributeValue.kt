package olx.com.autosposting.domain.data.booking.entities

import java.io.Serializable

/** One attribute of the car (make, model, year ...): its id and header, and the value picked, by key and label. */
data class CarAttributeValue(
    val attributeId: String,
    val attributeHeader: String,
    val valueKey: String,
    val valueLabel: String
) : Serializable {
    val key get() = valueKey
    val valueName get() = valueLabel
}
