package olx.com.autosposting.domain.data.inspection.entities

import java.io.Serializable

/** Where the car is inspected: the location's id and coordinates, as the location picker gives them. */
data class InspectionLocationDetailsEntity(val locationId: String, val lat: String, val lon: String) : Serializable

/** The inspection location's name and its address line. */
data class InspectionLocationEntity(val name: String, val address: String) : Serializable
