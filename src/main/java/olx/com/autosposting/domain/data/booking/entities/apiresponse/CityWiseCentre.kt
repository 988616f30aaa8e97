package olx.com.autosposting.domain.data.booking.entities.apiresponse

/** A city's inspection centres. */
data class CityWiseCentre(val cityId: String, val centres: List<Centre>)
