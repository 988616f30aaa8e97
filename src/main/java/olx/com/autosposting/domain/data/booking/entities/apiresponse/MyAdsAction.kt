package olx.com.autosposting.domain.data.booking.entities.apiresponse

/** A pop-up's button: its text and its type (POSITIVE or NEGATIVE). */
data class MyAdsAction(val title: String, val type: String)
