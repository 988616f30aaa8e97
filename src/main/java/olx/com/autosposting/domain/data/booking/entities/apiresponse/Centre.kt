package olx.com.autosposting.domain.data.booking.entities.apiresponse

/** An inspection centre. */
data class Centre(val id: String, val name: String)
