package olx.com.autosposting.domain.data.valuation.entities

import java.io.Serializable

/** A condition the car may be in, as the condition dialog lists it: its name and what it means. */
data class CarConditionDialogData(val title: String?, val description: String?) : Serializable
