package olx.com.autosposting.domain.data.booking.entities

import olx.com.autosposting.domain.data.common.IGenericEntity

/** A city with inspections (centre and/or home: its inspectionType holds INSPECTION, INSPECTIONHOME). */
data class CMCCity(
    val id: String,
    val displayName: String,
    val lat: Double,
    val lon: Double,
    val inspectionType: List<String> = emptyList()
)

/** The device's location as a city to book in; while it is looked up, only the status text to show. */
data class CurrentLocationCity(val displayName: String, val lat: String? = null, val lon: String? = null, val cityId: String? = null) : IGenericEntity

/** Where the inspection is booked: a city picked from the list, or the current location. */
data class LocationData(val cmcCity: CMCCity?, val currentLocationCity: CurrentLocationCity?)
