package olx.com.autosposting.domain.data.booking.entities.apiresponse

import java.io.Serializable

/** An inspection centre: where it is and its phone. */
data class Centre(val id: String, val name: String, val lat: Double = 0.0, val lng: Double = 0.0, val phone: String? = null) : Serializable
